/*
 * Describes one interstitial ad slot by three strings read from JSON: ad engine, resource URI and
 * section details. The getters map null to "" so callers can compare values directly. Parceling
 * writes and reads the three strings in the same order: engine, URI, details.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InterstitialItem implements Parcelable {
    public static final Creator<InterstitialItem> CREATOR = new Creator<InterstitialItem>() {
        @Override
        public InterstitialItem createFromParcel(Parcel source) {
            return new InterstitialItem(source);
        }

        @Override
        public InterstitialItem[] newArray(int size) {
            return new InterstitialItem[size];
        }
    };
    @SerializedName("ad_engine")
    private String adEngine;
    @SerializedName("resource_uri")
    private String resourceUri;
    @SerializedName("section_details")
    private String sectionDetails;

    /**
     * Lets callers create an empty item and fill it through the setters.
     */
    public InterstitialItem() {
    }

    /**
     * Each readString matches one writeString in writeToParcel. A null written there reads back as
     * null, and the getters turn it into "".
     */
    protected InterstitialItem(Parcel in) {
        this.adEngine = in.readString();
        this.resourceUri = in.readString();
        this.sectionDetails = in.readString();
    }

    public String getAdEngine() {
        // Returns "" when "ad_engine" was absent, so a comparison such as equals never meets null.
        return adEngine==null?"":adEngine;
    }

    public void setAdEngine(String adEngine) {
        this.adEngine = adEngine;
    }

    public String getResourceUri() {
        return resourceUri==null?"":resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public String getSectionDetails() {
        return sectionDetails==null?"":sectionDetails;
    }

    public void setSectionDetails(String sectionDetails) {
        this.sectionDetails = sectionDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adEngine);
        dest.writeString(this.resourceUri);
        dest.writeString(this.sectionDetails);
    }
}
