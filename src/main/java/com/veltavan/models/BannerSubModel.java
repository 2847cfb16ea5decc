/*
 * Describes top and bottom banner placement, each as an engine string plus a dependency count,
 * read by Gson from the snake_case keys in the annotations. The String getters return "" for null,
 * and the counts stay 0 when a key is missing. writeToParcel and the Parcel constructor both use
 * this order: bottom count, bottom engine, top count, top engine. That order differs from the
 * declaration order and must stay in step on both sides.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BannerSubModel implements Parcelable {

    @SerializedName("top_banner_engine")
    String topBannerEngine;

    /**
     * Keeps its default of 0 when "top_banner_dependency_count" is absent from the JSON.
     */
    @SerializedName("top_banner_dependency_count")
    int topBannerCount;

    @SerializedName("bottom_banner_engine")
    String bottomBannerEngine;
    @SerializedName("bottom_banner_dependency_count")
    int bottomBannerCount;

    public int getBottomBannerCount() {
        return bottomBannerCount;
    }

    public void setBottomBannerCount(int bottomBannerCount) {
        this.bottomBannerCount = bottomBannerCount;
    }

    public String getBottomBannerEngine() {

        // A null engine becomes "", so a missing "bottom_banner_engine" looks the same to callers
        // as an empty one.
        return bottomBannerEngine==null?"":bottomBannerEngine;
    }

    public void setBottomBannerEngine(String bottomBannerEngine) {
        this.bottomBannerEngine = bottomBannerEngine;
    }

    public int getTopBannerCount() {
        return topBannerCount;
    }

    public void setTopBannerCount(int topBannerCount) {
        this.topBannerCount = topBannerCount;
    }

    public String getTopBannerEngine() {
        return topBannerEngine==null?"":topBannerEngine;
    }

    public void setTopBannerEngine(String topBannerEngine) {
        this.topBannerEngine = topBannerEngine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bottomBannerCount);
        dest.writeString(this.bottomBannerEngine);
        dest.writeInt(this.topBannerCount);
        dest.writeString(this.topBannerEngine);
    }

    public BannerSubModel() {
    }

    protected BannerSubModel(Parcel in) {
        // Each read mirrors one write in writeToParcel. Moving an int read past a string read
        // would shift every later value.
        this.bottomBannerCount = in.readInt();
        this.bottomBannerEngine = in.readString();
        this.topBannerCount = in.readInt();
        // readString can return null here because writeString accepts null. The getters hide that
        // case.
        this.topBannerEngine = in.readString();
    }

    public static final Creator<BannerSubModel> CREATOR = new Creator<BannerSubModel>() {
        @Override
        public BannerSubModel createFromParcel(Parcel source) {
            return new BannerSubModel(source);
        }

        @Override
        public BannerSubModel[] newArray(int size) {
            return new BannerSubModel[size];
        }
    };
}
