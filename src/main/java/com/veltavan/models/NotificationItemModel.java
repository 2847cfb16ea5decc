/*
 * Holds one entry of a list that is either a plain row or a section, with a category, a push flag
 * from "push_notice_flag" and a preference type. String getters map null to "", and getRowType
 * folds the stored int into one of two Constants values. writeToParcel and the Parcel constructor
 * copy the four fields in one fixed order.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.veltavan.utils.Constants;

public class NotificationItemModel implements Parcelable{

    String category;

    @SerializedName("push_notice_flag")
    boolean pushNoticeFlag;


    String preferenceType;

    int rowType;


    public String getCategory() {
        return category == null ? "" : category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the flag Gson set from "push_notice_flag", or false when that key was absent.
     */
    public boolean isPushNoticeFlagl() {
        return pushNoticeFlag;
    }

    public void setPushNoticeFlagl(boolean pushNoticeFlagl) {
        this.pushNoticeFlag = pushNoticeFlagl;
    }

    public String getPreferenceType() {
        return preferenceType == null ? "" : preferenceType;
    }

    public void setPreferenceType(String preferenceType) {
        this.preferenceType = preferenceType;
    }

    /**
     * Only a stored 0 counts as a row, so the raw int is never returned; for example,
     * setRowType(2) makes this return Constants.TYPE_SECTION, while the default 0 gives
     * Constants.TYPE_ROW.
     */
    public int getRowType() {
        return rowType == 0 ? Constants.TYPE_ROW : Constants.TYPE_SECTION;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public NotificationItemModel(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        // The flag travels as byte 1 or 0, and the constructor reads any nonzero byte as true.
        dest.writeByte(this.pushNoticeFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.preferenceType);
        dest.writeInt(this.rowType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected NotificationItemModel(Parcel in) {
        this.category = in.readString();
        this.pushNoticeFlag = in.readByte() != 0;
        this.preferenceType = in.readString();
        this.rowType = in.readInt();
    }

    public static final Creator<NotificationItemModel> CREATOR = new Creator<NotificationItemModel>() {
        @Override
        public NotificationItemModel createFromParcel(Parcel source) {
            return new NotificationItemModel(source);
        }

        @Override
        public NotificationItemModel[] newArray(int size) {
            return new NotificationItemModel[size];
        }
    };
}
