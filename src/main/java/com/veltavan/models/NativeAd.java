/*
 * Describes a native ad: an engine name from JSON "ad_engine", plus a resource URI and an index
 * that carry no SerializedName, so Gson maps them by their field names. On both write and read,
 * the parcel order is engine, index, URI.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NativeAd implements Parcelable {
    @SerializedName("ad_engine")
    private String adEngine;
    private String resourceUri;
    /**
     * Stays 0 unless set by JSON or setIndex.
     */
    private int index;

    public NativeAd() {
    }

    protected NativeAd(Parcel in) {
        this.adEngine = in.readString();
        // The int sits between the two strings. Reading it anywhere other than where writeToParcel
        // writes it would shift every later value.
        this.index = in.readInt();
        this.resourceUri = in.readString();
    }

    public String getAdEngine() {
        return adEngine == null ? "" : adEngine;
    }

    public void setAdEngine(String adEngine) {
        this.adEngine = adEngine;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getResourceUri() {
        // Returns "" when the URI was never set.
        return resourceUri == null ? "" : resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adEngine);
        dest.writeInt(this.index);
        dest.writeString(this.resourceUri);
    }

    public static final Creator<NativeAd> CREATOR = new Creator<NativeAd>() {
        @Override
        public NativeAd createFromParcel(Parcel source) {
            return new NativeAd(source);
        }

        @Override
        public NativeAd[] newArray(int size) {
            return new NativeAd[size];
        }
    };
}
