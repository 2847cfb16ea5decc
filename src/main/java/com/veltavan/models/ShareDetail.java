/*
 * Holds share data parsed from JSON: an app link, a resource URI and a share message, each mapped
 * by @SerializedName. It has no parcel support, and every getter turns null into "", so a missing
 * key reads as an empty string.
 */
package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

public class ShareDetail {


    @SerializedName("app_link")
    private String appLink;

    @SerializedName("resource_uri")
    private String resourceUri;

    @SerializedName("share_message")
    private String shareMessage;

    public String getAppLink() {
        return appLink == null ? "" : appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getResourceUri() {
        return resourceUri == null ? "" : resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public String getShareMessage() {
        return shareMessage == null ? "" : shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }
}
