/*
 * Models one main menu entry from JSON: active flag, image, name, display order, id and a nested
 * list of SubMenuItem. The getters return false or "" instead of null for the flag and the
 * strings. Parceling writes the id first, then the flag, image, name, order and the submenu list.
 * The Parcel constructor reads in that same order, which differs from the declaration order.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainMenuItem implements Parcelable {
    @SerializedName("is_active")
    Boolean isActiveFlag;

    @SerializedName("menu_image")
    String menuImage;

    @SerializedName("menu_name")
    String menuName;

    @SerializedName("order")
    int menuOrderId;

    @SerializedName("sub_menu")
    ArrayList<SubMenuItem> subMenuItem = new ArrayList<>();

    @SerializedName("id")
    int menuId;

    public MainMenuItem() {
    }

    protected MainMenuItem(Parcel in) {
        this.menuId = in.readInt();
        // Pairs with writeValue, which stores a type tag ahead of the value, so a null flag
        // survives the round trip as null.
        this.isActiveFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.menuImage = in.readString();
        this.menuName = in.readString();
        this.menuOrderId = in.readInt();
        // The list is created fresh because readList adds elements to the list it is given.
        this.subMenuItem = new ArrayList<>();
        // Each element was written by writeValue with its type tag, and readList resolves the type
        // through SubMenuItem's class loader.
        in.readList(this.subMenuItem, SubMenuItem.class.getClassLoader());
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public Boolean getIsActiveFlag() {
        // Unboxes safely: JSON without "is_active" yields false rather than a
        // NullPointerException.
        return isActiveFlag == null ? false : isActiveFlag;
    }

    public void setIsActiveFlag(Boolean isActiveFlag) {
        this.isActiveFlag = isActiveFlag;
    }

    public String getMenuImage() {
        return menuImage == null ? "" : menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

    public String getMenuName() {
        return menuName == null ? "" : menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuOrderId() {
        return menuOrderId;
    }

    public void setMenuOrderId(int menuOrderId) {
        this.menuOrderId = menuOrderId;
    }

    public ArrayList<SubMenuItem> getSubMenuItem() {
        return subMenuItem;
    }

    public void setSubMenuItem(ArrayList<SubMenuItem> subMenuItem) {
        this.subMenuItem = subMenuItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.menuId);
        dest.writeValue(this.isActiveFlag);
        dest.writeString(this.menuImage);
        dest.writeString(this.menuName);
        dest.writeInt(this.menuOrderId);
        // Must stay last, matching the final read in the Parcel constructor.
        dest.writeList(this.subMenuItem);
    }

    public static final Creator<MainMenuItem> CREATOR = new Creator<MainMenuItem>() {
        @Override
        public MainMenuItem createFromParcel(Parcel source) {
            return new MainMenuItem(source);
        }

        @Override
        public MainMenuItem[] newArray(int size) {
            return new MainMenuItem[size];
        }
    };
}
