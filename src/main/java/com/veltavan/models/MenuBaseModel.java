/*
 * Holds the menu response: a "meta" block plus a list of MainMenuItem "objects", parsed by Gson
 * and passed through a Parcel. The parcel carries meta first and the typed list second, and they
 * are read back in that order.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuBaseModel implements Parcelable {

    @SerializedName("meta")
    MetaModel metaModel;

    @SerializedName("objects")
    ArrayList<MainMenuItem> mainMenuItems = new ArrayList<>();

    public MenuBaseModel() {
    }

    protected MenuBaseModel(Parcel in) {
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // createTypedArrayList builds a new list through MainMenuItem.CREATOR, so each entry goes
        // through MainMenuItem's own ordered read. A null list written by writeToParcel comes back
        // as null, not as the empty initial list.
        mainMenuItems = in.createTypedArrayList(MainMenuItem.CREATOR);
    }

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<MainMenuItem> getMainMenuItems() {
        return mainMenuItems;
    }

    public void setMainMenuItems(ArrayList<MainMenuItem> mainMenuItems) {
        this.mainMenuItems = mainMenuItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(metaModel, flags);
        dest.writeTypedList(mainMenuItems);
    }

    public static final Creator<MenuBaseModel> CREATOR = new Creator<MenuBaseModel>() {
        @Override
        public MenuBaseModel createFromParcel(Parcel source) {
            return new MenuBaseModel(source);
        }

        @Override
        public MenuBaseModel[] newArray(int size) {
            return new MenuBaseModel[size];
        }
    };
}
