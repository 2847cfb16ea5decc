/*
 * Holds a MetaModel and a LinkedList of TextNewsObjectsModel without JSON key annotations. It
 * parcels them the same way TextNewsBaseModel does: the meta first as a nested Parcelable, then
 * the typed list.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

public class TextNewsModelsBrowsed implements Parcelable {

    MetaModel metaModel;
 LinkedList<TextNewsObjectsModel> textNewsObjects = new LinkedList<>();



   /**
    * This Parcel constructor is the only constructor, so instances come through CREATOR;
    * readTypedList fills the list that the field initializer already created.
    */
   protected TextNewsModelsBrowsed(Parcel in) {
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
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

    public static final Creator<TextNewsModelsBrowsed> CREATOR = new Creator<TextNewsModelsBrowsed>() {
        @Override
        public TextNewsModelsBrowsed createFromParcel(Parcel in) {
            return new TextNewsModelsBrowsed(in);
        }

        @Override
        public TextNewsModelsBrowsed[] newArray(int size) {
            return new TextNewsModelsBrowsed[size];
        }
    };

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    /**
     * Returns the live LinkedList, so caller changes alter what a later writeToParcel sends.
     */
    public LinkedList<TextNewsObjectsModel> getTextNewsObjects() {
        return textNewsObjects;
    }

    public void setTextNewsObjects(LinkedList<TextNewsObjectsModel> textNewsObjects) {
        this.textNewsObjects = textNewsObjects;
    }
}
