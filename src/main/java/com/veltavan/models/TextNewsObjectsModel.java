/*
 * Holds one text news item that Gson fills from the feed JSON by the @SerializedName keys, and
 * passes it between screens as a Parcelable. The string getters turn a missing or null value into
 * "", so views can bind them without checks; getThumbnailFileLink and getSlideShowImages are the
 * exceptions. writeToParcel and the Parcel constructor must stay mirror images, and CREATOR is
 * what the platform calls to run that constructor when the item is read back.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One text news item of a feed page. Every field, the slideshow list included, goes into the
 * Parcel, because the detail screens read the item after the round trip.
 */
public class TextNewsObjectsModel implements Parcelable {

    @SerializedName("id")
    int id;

    @SerializedName("news_title")
    String newsTitle;

    @SerializedName("display_date")
    String displayDate;

    /**
     * An absolute URL, unlike thumbnail and imageLink, which are paths on the feed's host.
     */
    @SerializedName("thumbnail_file_link")
    String thumbnailFileLink;

    @SerializedName("thumbnail")
    String thumbnail;

    @SerializedName("image_link")
    String imageLink;

    /**
     * Starts empty, so a JSON page without this key still yields a list; an explicit JSON null,
     * however, leaves the field null.
     */
    @SerializedName("slide_show_images")
    ArrayList<SlideShowImages> slideShowImages = new ArrayList<>();

    @SerializedName("short_desc")
    String shortDesc;

    @SerializedName("full_desc")
    String fullDesc;

    @SerializedName("language")
    String language;

    @SerializedName("section_name")
    String sectionName;

    @SerializedName("publish_date_time")
    String publishDateTime;

    public TextNewsObjectsModel() {
    }

    public int getId() {
        return id;
    }

    public String getNewsTitle() {
        return newsTitle == null ? "" : newsTitle;
    }

    public String getDisplayDate() {
        return displayDate == null ? "" : displayDate;
    }

    /**
     * Unlike the other getters, this returns null when no link is set; callers test for it.
     */
    public String getThumbnailFileLink() {
        return thumbnailFileLink;
    }

    public String getThumbnail() {
        return thumbnail == null ? "" : thumbnail;
    }

    public String getImageLink() {
        return imageLink == null ? "" : imageLink;
    }

    public ArrayList<SlideShowImages> getSlideShowImages() {
        // Returns the stored list itself, so adding to or removing from it changes this item.
        return slideShowImages;
    }

    public String getShortDesc() {
        return shortDesc == null ? "" : shortDesc;
    }

    public String getFullDesc() {
        return fullDesc == null ? "" : fullDesc;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    public String getSectionName() {
        return sectionName == null ? "" : sectionName;
    }

    public String getPublishDateTime() {
        return publishDateTime == null ? "" : publishDateTime;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields back in this same order, so change both together.
        dest.writeInt(this.id);
        dest.writeString(this.newsTitle);
        dest.writeString(this.displayDate);
        dest.writeString(this.thumbnailFileLink);
        dest.writeString(this.thumbnail);
        dest.writeString(this.imageLink);
        // Writes the element count and then each SlideShowImages through its own writeToParcel; a
        // null list is written as a count of -1.
        dest.writeTypedList(this.slideShowImages);
        dest.writeString(this.shortDesc);
        dest.writeString(this.fullDesc);
        dest.writeString(this.language);
        dest.writeString(this.sectionName);
        dest.writeString(this.publishDateTime);
    }

    protected TextNewsObjectsModel(Parcel in) {
        this.id = in.readInt();
        this.newsTitle = in.readString();
        this.displayDate = in.readString();
        this.thumbnailFileLink = in.readString();
        this.thumbnail = in.readString();
        this.imageLink = in.readString();
        // Rebuilds each element with SlideShowImages.CREATOR; a list written as null comes back
        // null, not empty, so the field initializer's empty list does not survive that case.
        this.slideShowImages = in.createTypedArrayList(SlideShowImages.CREATOR);
        this.shortDesc = in.readString();
        this.fullDesc = in.readString();
        this.language = in.readString();
        this.sectionName = in.readString();
        this.publishDateTime = in.readString();
    }

    public static final Creator<TextNewsObjectsModel> CREATOR = new Creator<TextNewsObjectsModel>() {
        @Override
        public TextNewsObjectsModel createFromParcel(Parcel source) {
            // Called by the platform when an item is read from a Bundle or Intent extras; newArray
            // below only sizes the array for typed array reads.
            return new TextNewsObjectsModel(source);
        }

        @Override
        public TextNewsObjectsModel[] newArray(int size) {
            return new TextNewsObjectsModel[size];
        }
    };
}
