/*
 * Holds one video news item that Gson fills by the @SerializedName keys and that screens pass
 * along as a Parcelable. Each string getter gives "" for a null value. writeToParcel and the
 * Parcel constructor move all nine fields in one shared order, which CREATOR relies on when the
 * item is read back.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One video news item. Every field goes into the Parcel, because the video detail screen reads
 * the item after the round trip.
 */
public class VideoNewsObjectModel implements Parcelable {

    @SerializedName("id")
    int id;

    @SerializedName("video_title")
    String videoTitle;

    @SerializedName("display_date")
    String displayDate;

    /**
     * "yyyy-MM-dd'T'HH:mm:ss", as AndroidUtils.getDateInMillis parses it.
     */
    @SerializedName("publish_date")
    String publishDate;

    /**
     * A path on the feed's host.
     */
    @SerializedName("video_thumbnail")
    String videoThumbnail;

    @SerializedName("short_desc")
    String shortDesc;

    @SerializedName("section_name")
    String sectionName;

    /**
     * A YouTube watch URL, "https://www.youtube.com/watch?v=ID".
     */
    @SerializedName("video_link")
    String videoLink;

    @SerializedName("full_desc")
    String fullDesc;

    public VideoNewsObjectModel() {
    }

    public int getId() {
        return id;
    }

    public String getVideoTitle() {
        return videoTitle == null ? "" : videoTitle;
    }

    public String getDisplayDate() {
        return displayDate == null ? "" : displayDate;
    }

    /**
     * A missing date comes back as ""; getDateInMillis cannot parse that and returns 0, so the
     * item's time becomes the epoch.
     */
    public String getPublishDate() {
        return publishDate == null ? "" : publishDate;
    }

    public String getVideoThumbnail() {
        return videoThumbnail == null ? "" : videoThumbnail;
    }

    public String getShortDesc() {
        return shortDesc == null ? "" : shortDesc;
    }

    public String getSectionName() {
        return sectionName == null ? "" : sectionName;
    }

    /**
     * Returns "" rather than null when the feed gives no link, so check isEmpty before using it.
     */
    public String getVideoLink() {
        return videoLink == null ? "" : videoLink;
    }

    public String getFullDesc() {
        return fullDesc == null ? "" : fullDesc;
    }

    @Override
    public int describeContents() {
        // None of the nine fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields back in this same order, so change both together.
        dest.writeInt(this.id);
        dest.writeString(this.videoTitle);
        dest.writeString(this.displayDate);
        dest.writeString(this.publishDate);
        dest.writeString(this.videoThumbnail);
        dest.writeString(this.shortDesc);
        dest.writeString(this.sectionName);
        dest.writeString(this.videoLink);
        dest.writeString(this.fullDesc);
    }

    protected VideoNewsObjectModel(Parcel in) {
        // readString gives back null for a string that was written as null, so absent fields stay
        // null after the round trip and the getters still turn them into "".
        this.id = in.readInt();
        this.videoTitle = in.readString();
        this.displayDate = in.readString();
        this.publishDate = in.readString();
        this.videoThumbnail = in.readString();
        this.shortDesc = in.readString();
        this.sectionName = in.readString();
        this.videoLink = in.readString();
        this.fullDesc = in.readString();
    }

    public static final Creator<VideoNewsObjectModel> CREATOR = new Creator<VideoNewsObjectModel>() {
        @Override
        public VideoNewsObjectModel createFromParcel(Parcel source) {
            // Runs the Parcel constructor; the platform calls this when the item is taken back out
            // of an Intent or Bundle.
            return new VideoNewsObjectModel(source);
        }

        @Override
        public VideoNewsObjectModel[] newArray(int size) {
            return new VideoNewsObjectModel[size];
        }
    };
}
