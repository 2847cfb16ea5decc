/*
 * Wraps one page of plain-text items. Gson fills the list from "objects" and the paging link from
 * "next", and the Parcelable methods copy both. The list starts empty, so a response without
 * "objects" still yields a list.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlainTextBaseModel implements Parcelable {

    @SerializedName("objects")
    ArrayList<PlainTextSubModel> plainTextArrayList = new ArrayList<>();

    @SerializedName("next")
    String nextUrl;

    public PlainTextBaseModel() {
    }

    /**
     * Reads nextUrl before the list to match writeToParcel; createTypedArrayList builds a new list
     * instead of filling the initial one.
     */
    protected PlainTextBaseModel(Parcel in) {
        nextUrl = in.readString();
        plainTextArrayList = in.createTypedArrayList(PlainTextSubModel.CREATOR);
    }

    public static final Creator<PlainTextBaseModel> CREATOR = new Creator<PlainTextBaseModel>() {
        @Override
        public PlainTextBaseModel createFromParcel(Parcel in) {
            return new PlainTextBaseModel(in);
        }

        @Override
        public PlainTextBaseModel[] newArray(int size) {
            return new PlainTextBaseModel[size];
        }
    };

    public String getNextUrl() {
        return nextUrl == null ? "" : nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    /**
     * Returns the live list with no null guard, so caller changes show up in this model, and
     * setPlainTextArrayList(null) makes this return null.
     */
    public ArrayList<PlainTextSubModel> getPlainTextArrayList() {
        return plainTextArrayList;
    }

    public void setPlainTextArrayList(ArrayList<PlainTextSubModel> plainTextArrayList) {
        this.plainTextArrayList = plainTextArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nextUrl);
        dest.writeTypedList(plainTextArrayList);
    }
}
