/*
 * Describes one search option parsed from JSON: an id, a message_when_blank text, an action name
 * with its URL and a display name. String getters fall back to "", so callers need no null checks.
 * writeToParcel and the Parcel constructor copy the five fields in one order, and CREATOR lets
 * Android rebuild the object from a Parcel.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchApiModel implements Parcelable{

    int id;
    @SerializedName("message_when_blank")
    String messageWhenBlank;
    @SerializedName("search_action")
    String searchAction;
    @SerializedName("search_action_url")
    String searchActionUrl;
    @SerializedName("search_name")
    String searchName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageWhenBlank() {
        return messageWhenBlank == null ? "" : messageWhenBlank;
    }

    public void setMessageWhenBlank(String messageWhenBlank) {
        this.messageWhenBlank = messageWhenBlank;
    }

    public String getSearchAction() {
        return searchAction == null ? "" : searchAction;
    }

    public void setSearchAction(String searchAction) {
        this.searchAction = searchAction;
    }

    /**
     * A missing "search_action_url" reaches callers as "", so they should test isEmpty() rather
     * than null.
     */
    public String getSearchActionUrl() {
        return searchActionUrl == null ? "" : searchActionUrl;
    }

    public void setSearchActionUrl(String searchActionUrl) {
        this.searchActionUrl = searchActionUrl;
    }

    public String getSearchName() {
        return searchName == null ? "" : searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.messageWhenBlank);
        dest.writeString(this.searchAction);
        dest.writeString(this.searchActionUrl);
        dest.writeString(this.searchName);
    }

    public SearchApiModel(){}

    /**
     * Reads the id first and then the four strings in writeToParcel's order; a new field must be
     * added at the same position on both sides.
     */
    protected SearchApiModel(Parcel in) {
        this.id = in.readInt();
        this.messageWhenBlank = in.readString();
        this.searchAction = in.readString();
        this.searchActionUrl = in.readString();
        this.searchName = in.readString();
    }

    public static final Creator<SearchApiModel> CREATOR = new Creator<SearchApiModel>() {
        @Override
        public SearchApiModel createFromParcel(Parcel source) {
            return new SearchApiModel(source);
        }

        @Override
        public SearchApiModel[] newArray(int size) {
            return new SearchApiModel[size];
        }
    };
}
