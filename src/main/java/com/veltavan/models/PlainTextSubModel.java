/*
 * Holds one plain-text entry: the text, the update time and the display time as raw strings, plus
 * an id and a language. String getters substitute "" for null, so callers need no null checks.
 * writeToParcel and the Parcel constructor copy the five fields in one fixed order.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlainTextSubModel implements Parcelable {

    @SerializedName("breaking_news_text")
    String plainText;

    @SerializedName("updated_datetime")
    String updatedTime;

    @SerializedName("display_date_time")
    String displayDate;

    /**
     * Under Gson's default naming, id and language map to JSON keys spelled the same as the
     * fields; an absent id stays 0.
     */
    int id;

    String language;

    public String getPlainText() {
        return plainText == null ? "" : plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public String getUpdatedTime() {
        return updatedTime == null ? "" : updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns "" when "display_date_time" was absent or null.
     */
    public String getDisplayDate() {
        return displayDate == null ? "" : displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public PlainTextSubModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plainText);
        dest.writeString(updatedTime);
        dest.writeString(displayDate);
        dest.writeInt(this.id);
        dest.writeString(this.language);
    }

    /**
     * The order must match writeToParcel: text, updated time, display date, id, language. Because
     * the first three are all strings, swapping two of them would mix up values without raising
     * any error.
     */
    protected PlainTextSubModel(Parcel in) {
        this.plainText = in.readString();
        this.updatedTime = in.readString();
        this.displayDate = in.readString();
        this.id = in.readInt();
        this.language = in.readString();
    }

    public static final Creator<PlainTextSubModel> CREATOR = new Creator<PlainTextSubModel>() {
        @Override
        public PlainTextSubModel createFromParcel(Parcel source) {
            return new PlainTextSubModel(source);
        }

        @Override
        public PlainTextSubModel[] newArray(int size) {
            return new PlainTextSubModel[size];
        }
    };
}
