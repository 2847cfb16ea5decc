package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Paging meta for notification lists. getNextUrl yields "" rather than null when "next" is absent
 * or null.
 */
public class NotificationMetaModel implements Parcelable{

    @SerializedName("next")
    String nextUrl;

    public String getNextUrl() {
        return nextUrl == null ? "" : nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public NotificationMetaModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null nextUrl is written as a null string and reads back as null.
        dest.writeString(this.nextUrl);
    }

    protected NotificationMetaModel(Parcel in) {
        this.nextUrl = in.readString();
    }

    public static final Creator<NotificationMetaModel> CREATOR = new Creator<NotificationMetaModel>() {
        @Override
        public NotificationMetaModel createFromParcel(Parcel source) {
            return new NotificationMetaModel(source);
        }

        @Override
        public NotificationMetaModel[] newArray(int size) {
            return new NotificationMetaModel[size];
        }
    };
}
