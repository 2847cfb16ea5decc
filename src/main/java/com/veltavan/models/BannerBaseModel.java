/*
 * Holds the banner settings response: a "meta" block and a list of BannerSubModel "objects",
 * filled by Gson and passed through a Parcel. writeToParcel writes meta first and the typed list
 * second, and the Parcel constructor reads them in that order. Changing one side without the other
 * misreads the parcel.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerBaseModel implements Parcelable {

    @SerializedName("meta")
    MetaModel metaModel;

    @SerializedName("objects")
    ArrayList<BannerSubModel> bannerSubModels = new ArrayList<>();

    /**
     * Lets callers build an empty model and fill it through the setters.
     */
    public BannerBaseModel() {
    }

    protected BannerBaseModel(Parcel in) {
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // createTypedArrayList replaces the initial list with a new one built through
        // BannerSubModel.CREATOR. If a null list was written, it yields null.
        bannerSubModels = in.createTypedArrayList(BannerSubModel.CREATOR);
    }

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<BannerSubModel> getBannerSubModels() {
        return bannerSubModels;
    }

    public void setBannerSubModels(ArrayList<BannerSubModel> bannerSubModels) {
        this.bannerSubModels = bannerSubModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Meta must stay ahead of the list here, because the constructor reads it first.
        dest.writeParcelable(metaModel, flags);
        dest.writeTypedList(bannerSubModels);
    }

    public static final Creator<BannerBaseModel> CREATOR = new Creator<BannerBaseModel>() {
        @Override
        public BannerBaseModel createFromParcel(Parcel source) {
            return new BannerBaseModel(source);
        }

        @Override
        public BannerBaseModel[] newArray(int size) {
            return new BannerBaseModel[size];
        }
    };
}
