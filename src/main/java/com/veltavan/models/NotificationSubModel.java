/*
 * Carries one notification entry parsed from JSON: creation time, id, reference id, a link, a
 * shareable flag, a type and message text, each mapped by @SerializedName. String getters return
 * "" for missing values, while the ints and the boolean fall back to 0 and false. writeToParcel
 * and the Parcel constructor mirror each other field by field, which lets the object pass between
 * Android components.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationSubModel implements Parcelable{


    /**
     * Kept as the raw string from "created_date_time"; this class does no date parsing.
     */
    @SerializedName("created_date_time")
    String createdDate;
    @SerializedName("id")
    int id;

    /**
     * Has no null fallback, so an absent "reference_id" leaves 0, which callers cannot tell apart
     * from a real id of 0.
     */
    @SerializedName("reference_id")
    int refId;


    @SerializedName("link")
    String targetLink;

    @SerializedName("shareable")
    boolean isShareable;

    @SerializedName("type")
    String notificatioType;

    @SerializedName("message")
    String notificationText;

    public String getCreatedDate() {
        return createdDate == null ? "" : createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTargetLink() {
        return targetLink == null ? "" : targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public boolean isShareable() {
        return isShareable;
    }

    public void setShareable(boolean shareable) {
        isShareable = shareable;
    }

    public String getNotificatioType() {
        return notificatioType == null ? "" : notificatioType;
    }

    public void setNotificatioType(String notificatioType) {
        this.notificatioType = notificatioType;
    }

    public String getNotificationText() {
        return notificationText == null ? "" : notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public NotificationSubModel(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createdDate);
        dest.writeInt(this.id);
        dest.writeInt(this.refId);
        dest.writeString(this.targetLink);
        // The shareable flag goes out as byte 1 or 0 and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.isShareable ? (byte) 1 : (byte) 0);
        dest.writeString(this.notificatioType);
        dest.writeString(this.notificationText);
    }

    /**
     * Reads seven values in writeToParcel's order: createdDate, id, refId, targetLink, the
     * shareable byte, type and message.
     */
    protected NotificationSubModel(Parcel in) {
        this.createdDate = in.readString();
        this.id = in.readInt();
        this.refId = in.readInt();
        this.targetLink = in.readString();
        this.isShareable = in.readByte() != 0;
        this.notificatioType = in.readString();
        this.notificationText = in.readString();
    }

    public static final Creator<NotificationSubModel> CREATOR = new Creator<NotificationSubModel>() {
        @Override
        public NotificationSubModel createFromParcel(Parcel source) {
            return new NotificationSubModel(source);
        }

        @Override
        public NotificationSubModel[] newArray(int size) {
            return new NotificationSubModel[size];
        }
    };
}
