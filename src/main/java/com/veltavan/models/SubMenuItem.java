/*
 * Describes one sub-menu entry parsed from JSON: an id and an order, an action with its URL, an
 * image, a name, a refresh URL, a message_when_blank text, and lists of interstitial and native ad
 * items. String getters map null to "", while the two ad lists start empty and are returned
 * directly. writeToParcel and the Parcel constructor must stay in step: the eight scalar fields go
 * first and the two typed lists last, each rebuilt through its element type's CREATOR.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubMenuItem implements Parcelable {

    @SerializedName("id")
    int subMenuId;

    /**
     * Maps the JSON "order" value; nothing in this class sorts by it, so any ordering is left to
     * the code that holds these items.
     */
    @SerializedName("order")
    int subMenuOrderId;

    @SerializedName("sub_menu_action")
    String subMenuAction;

    @SerializedName("message_when_blank")
    String noContentMessage;


    @SerializedName("sub_menu_action_url")
    String subMenuActionUrl;

    @SerializedName("sub_menu_image")
    String subMenuImage;

    @SerializedName("sub_menu_name")
    String subMenuName;


    @SerializedName("sub_menu_refresh_url")
    String subMenuRefreshUrl;

    /**
     * Starts as an empty list so a response without "interstitial_ad" still yields a list, but an
     * explicit JSON null replaces it with null; "native_ad" below works the same way.
     */
    @SerializedName("interstitial_ad")
    ArrayList<InterstitialItem> interstitialItems = new ArrayList<>();

    @SerializedName("native_ad")
    ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public SubMenuItem(){
    }

    /**
     * Reads in writeToParcel's order. createTypedArrayList relies on the CREATOR of
     * InterstitialItem and NativeAd, and returns null if a null list was written.
     */
    protected SubMenuItem(Parcel in) {
        subMenuId = in.readInt();
        subMenuOrderId = in.readInt();
        subMenuAction = in.readString();
        noContentMessage = in.readString();
        subMenuActionUrl = in.readString();
        subMenuImage = in.readString();
        subMenuName = in.readString();
        subMenuRefreshUrl = in.readString();
        interstitialItems = in.createTypedArrayList(InterstitialItem.CREATOR);
        nativeAds = in.createTypedArrayList(NativeAd.CREATOR);
    }

    public static final Creator<SubMenuItem> CREATOR = new Creator<SubMenuItem>() {
        @Override
        public SubMenuItem createFromParcel(Parcel source) {
            return new SubMenuItem(source);
        }

        @Override
        public SubMenuItem[] newArray(int size) {
            return new SubMenuItem[size];
        }
    };

    public int getSubMenuId() {
        return subMenuId;
    }

    public void setSubMenuId(int subMenuId) {
        this.subMenuId = subMenuId;
    }

    public int getSubMenuOrderId() {
        return subMenuOrderId;
    }

    public void setSubMenuOrderId(int subMenuOrderId) {
        this.subMenuOrderId = subMenuOrderId;
    }

    public String getSubMenuAction() {
        return subMenuAction == null ? "" : subMenuAction;
    }

    public void setSubMenuAction(String subMenuAction) {
        this.subMenuAction = subMenuAction;
    }

    public String getSubMenuActionUrl() {
        return subMenuActionUrl == null ? "" : subMenuActionUrl;
    }

    public void setSubMenuActionUrl(String subMenuActionUrl) {
        this.subMenuActionUrl = subMenuActionUrl;
    }

    /**
     * Returns the "message_when_blank" text, or "" when it was absent.
     */
    public String getNoContentMessage() {
        return noContentMessage == null ? "" : noContentMessage;
    }

    public void setNoContentMessage(String noContentMessage) {
        this.noContentMessage = noContentMessage;
    }

    public String getSubMenuImage() {
        return subMenuImage == null ? "" : subMenuImage;
    }

    public void setSubMenuImage(String subMenuImage) {
        this.subMenuImage = subMenuImage;
    }

    public String getSubMenuName() {
        return subMenuName == null ? "" : subMenuName;
    }

    public void setSubMenuName(String subMenuName) {
        this.subMenuName = subMenuName;
    }


    public String getSubMenuRefreshUrl() {
        return subMenuRefreshUrl == null ? "" : subMenuRefreshUrl;
    }

    public void setSubMenuRefreshUrl(String subMenuRefreshUrl) {
        this.subMenuRefreshUrl = subMenuRefreshUrl;
    }

    /**
     * Returns the live list, so callers that add or remove ads change this item directly.
     */
    public ArrayList<InterstitialItem> getInterstitialItems() {
        return interstitialItems;
    }

    public void setInterstitialItems(ArrayList<InterstitialItem> interstitialItems) {
        this.interstitialItems = interstitialItems;
    }

    public ArrayList<NativeAd> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(ArrayList<NativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subMenuId);
        dest.writeInt(subMenuOrderId);
        dest.writeString(subMenuAction);
        dest.writeString(noContentMessage);
        dest.writeString(subMenuActionUrl);
        dest.writeString(subMenuImage);
        dest.writeString(subMenuName);
        dest.writeString(subMenuRefreshUrl);
        dest.writeTypedList(interstitialItems);
        dest.writeTypedList(nativeAds);
    }
}
