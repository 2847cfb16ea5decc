/*
 * Wraps one page of text news: "meta" gives the paging MetaModel and "objects" gives a LinkedList
 * of TextNewsObjectsModel. The Parcel constructor and writeToParcel carry the meta as a nested
 * Parcelable and then the list as a typed list, in that order.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class TextNewsBaseModel implements Parcelable {

    @SerializedName("meta")
    MetaModel metaModel;

    @SerializedName("objects")
    LinkedList<TextNewsObjectsModel> textNewsObjects = new LinkedList<>();

    protected TextNewsBaseModel(Parcel in) {
        // MetaModel's class loader is passed so the nested parcelable can be resolved; a null meta
        // written by writeParcelable comes back as null.
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // readTypedList fills the LinkedList that the field initializer has already created before
        // the constructor body runs.
        in.readTypedList(textNewsObjects, TextNewsObjectsModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(metaModel, flags);
        dest.writeTypedList(textNewsObjects);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextNewsBaseModel> CREATOR = new Creator<TextNewsBaseModel>() {
        @Override
        public TextNewsBaseModel createFromParcel(Parcel in) {
            return new TextNewsBaseModel(in);
        }

        @Override
        public TextNewsBaseModel[] newArray(int size) {
            return new TextNewsBaseModel[size];
        }
    };

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    /**
     * Returns the live LinkedList, so items added by callers are included in a later
     * writeToParcel.
     */
    public LinkedList<TextNewsObjectsModel> getTextNewsObjects() {
        return textNewsObjects;
    }

    public void setTextNewsObjects(LinkedList<TextNewsObjectsModel> textNewsObjects) {
        this.textNewsObjects = textNewsObjects;
    }
}
