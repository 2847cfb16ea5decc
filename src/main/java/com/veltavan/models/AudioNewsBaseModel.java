/*
 * Holds a parsed audio news response, made of a "meta" block and an ordered list of "objects", and
 * passes it between Android components as a Parcelable. Gson fills the two fields by their
 * serialized names. writeToParcel and the Parcel constructor use the same field order, so CREATOR
 * can rebuild an equal instance.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class AudioNewsBaseModel implements Parcelable {
    @SerializedName("meta")
    MetaModel metaModel;
    @SerializedName("objects")
    LinkedList<AudioNewsObjectModel> audioNewsObjects = new LinkedList<>();

    /**
     * This reads back only what writeToParcel writes, in the same order.
     */
    protected AudioNewsBaseModel(Parcel in) {
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // readTypedList adds entries to the list made by the field initializer instead of
        // replacing it, and it builds each entry through AudioNewsObjectModel.CREATOR.
        in.readTypedList(audioNewsObjects, AudioNewsObjectModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(metaModel, flags);
        // Writes a count and then each element, and the constructor reads them back in that order.
        dest.writeTypedList(audioNewsObjects);
    }

    @Override
    public int describeContents() {
        // Returning 0 marks no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    public static final Creator<AudioNewsBaseModel> CREATOR = new Creator<AudioNewsBaseModel>() {
        @Override
        public AudioNewsBaseModel createFromParcel(Parcel in) {
            return new AudioNewsBaseModel(in);
        }

        @Override
        public AudioNewsBaseModel[] newArray(int size) {
            return new AudioNewsBaseModel[size];
        }
    };

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public LinkedList<AudioNewsObjectModel> getAudioNewsObjects() {
        return audioNewsObjects;
    }

    public void setAudioNewsObjects(LinkedList<AudioNewsObjectModel> audioNewsObjects) {
        this.audioNewsObjects = audioNewsObjects;
    }
}
