/*
 * Holds the "next" paging link that Gson fills from JSON and that Android parcels carry between
 * components. The single field is written in writeToParcel and read back in the Parcel
 * constructor, and CREATOR lets readParcelable rebuild a MetaModel from a parcel.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Paging meta of every list response ("meta"). getNextUrl yields "" rather than null when "next"
 * is absent or null.
 */
public class MetaModel implements Parcelable{

    @SerializedName("next")
    String nextUrl;

    public String getNextUrl() {
        return nextUrl == null ? "" : nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public MetaModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null nextUrl is written as a null string, so it comes back as null after a parcel
        // round trip and getNextUrl still maps it to "".
        dest.writeString(this.nextUrl);
    }

    protected MetaModel(Parcel in) {
        this.nextUrl = in.readString();
    }

    public static final Creator<MetaModel> CREATOR = new Creator<MetaModel>() {
        @Override
        public MetaModel createFromParcel(Parcel source) {
            return new MetaModel(source);
        }

        @Override
        public MetaModel[] newArray(int size) {
            return new MetaModel[size];
        }
    };
}
