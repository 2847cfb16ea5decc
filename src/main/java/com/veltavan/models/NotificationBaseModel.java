/*
 * Holds a notification list response: a meta block and an ordered list of NotificationSubModel
 * entries that Gson fills from "objects". It moves between components as a Parcelable, writing
 * meta with writeParcelable and the list with writeTypedList. Its Parcel constructor reads both
 * back in that order, using MetaModel's class loader and NotificationSubModel.CREATOR.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The notification list response. Its "meta" is the same MetaModel that the other base models use.
 */
public class NotificationBaseModel implements Parcelable {

    public static final Creator<NotificationBaseModel> CREATOR = new Creator<NotificationBaseModel>() {
        @Override
        public NotificationBaseModel createFromParcel(Parcel source) {
            return new NotificationBaseModel(source);
        }

        @Override
        public NotificationBaseModel[] newArray(int size) {
            return new NotificationBaseModel[size];
        }
    };
    @SerializedName("meta")
    MetaModel metaModel;
    @SerializedName("objects")
    ArrayList<NotificationSubModel> notificationSubModels = new ArrayList<>();

    public NotificationBaseModel() {
    }

    protected NotificationBaseModel(Parcel in) {
        this.metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // Replaces the initial empty list. If a null list was written, the field becomes null
        // here, so getNotificationSubModels can return null after a round trip.
        this.notificationSubModels = in.createTypedArrayList(NotificationSubModel.CREATOR);
    }

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<NotificationSubModel> getNotificationSubModels() {
        return notificationSubModels;
    }

    public void setNotificationSubModels(ArrayList<NotificationSubModel> notificationSubModels) {
        this.notificationSubModels = notificationSubModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.metaModel, flags);
        // Must stay after the meta write, because the constructor reads meta first.
        dest.writeTypedList(this.notificationSubModels);
    }
}
