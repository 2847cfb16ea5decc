/*
 * Holds one audio news item that Gson reads from the feed JSON, and carries it between screens as
 * a Parcelable. Each getter except getId turns a null field into "". writeToParcel and the Parcel
 * constructor must handle the same seven fields in the same order, with id first.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One audio news item. Every field goes into the Parcel, because the audio detail screen reads
 * the item after the round trip.
 */
public class AudioNewsObjectModel implements Parcelable {

    @SerializedName("id")
    int id;

    @SerializedName("audio_title")
    String audioTitle;

    /**
     * A path on the feed's host.
     */
    @SerializedName("audio_thumbnail")
    String audioThumbnail;

    @SerializedName("display_date")
    String displayDate;

    @SerializedName("short_desc")
    String shortDesc;

    /**
     * The full stream URL handed to the media player.
     */
    @SerializedName("audio_link")
    String audioLink;

    @SerializedName("publish_date")
    String publishDate;

    /**
     * Gson builds instances through this no-argument constructor and then sets the fields from the
     * annotated keys.
     */
    public AudioNewsObjectModel() {
    }

    public int getId() {
        return id;
    }

    public String getAudioTitle() {
        // A key missing from the JSON leaves its field null, so callers get "" here instead of
        // having to check for null.
        return audioTitle == null ? "" : audioTitle;
    }

    public String getAudioThumbnail() {
        return audioThumbnail == null ? "" : audioThumbnail;
    }

    public String getDisplayDate() {
        return displayDate == null ? "" : displayDate;
    }

    public String getShortDesc() {
        return shortDesc == null ? "" : shortDesc;
    }

    public String getAudioLink() {
        return audioLink == null ? "" : audioLink;
    }

    public String getPublishDate() {
        return publishDate == null ? "" : publishDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeString accepts null, so a null field stays null after the round trip, and the
        // getters still return "".
        dest.writeString(this.audioTitle);
        dest.writeString(this.audioThumbnail);
        dest.writeString(this.displayDate);
        dest.writeString(this.shortDesc);
        dest.writeString(this.audioLink);
        dest.writeString(this.publishDate);
    }

    /**
     * Reads in exactly the order that writeToParcel writes. A field added to only one of the two
     * methods, or at a different position, shifts every later value into the wrong field.
     */
    protected AudioNewsObjectModel(Parcel in) {
        this.id = in.readInt();
        this.audioTitle = in.readString();
        this.audioThumbnail = in.readString();
        this.displayDate = in.readString();
        this.shortDesc = in.readString();
        this.audioLink = in.readString();
        this.publishDate = in.readString();
    }

    public static final Creator<AudioNewsObjectModel> CREATOR = new Creator<AudioNewsObjectModel>() {
        @Override
        public AudioNewsObjectModel createFromParcel(Parcel source) {
            return new AudioNewsObjectModel(source);
        }

        @Override
        public AudioNewsObjectModel[] newArray(int size) {
            return new AudioNewsObjectModel[size];
        }
    };
}
