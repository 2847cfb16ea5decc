/*
 * Holds one slideshow image string from the JSON key "image" and carries it between Android
 * components through the Parcel constructor and writeToParcel.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SlideShowImages implements Parcelable {

    @SerializedName("image")
    private String slideImage;

    protected SlideShowImages(Parcel in) {
        slideImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slideImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SlideShowImages> CREATOR = new Creator<SlideShowImages>() {
        @Override
        public SlideShowImages createFromParcel(Parcel in) {
            return new SlideShowImages(in);
        }

        @Override
        public SlideShowImages[] newArray(int size) {
            return new SlideShowImages[size];
        }
    };



    public SlideShowImages(){}

    /**
     * Unlike most getters in these models, this returns null rather than "" when "image" was
     * missing or null, so callers must check for null.
     */
    public String getSlideImage() {
        return slideImage;
    }

    public void setSlideImage(String slideImage) {
        this.slideImage = slideImage;
    }
}
