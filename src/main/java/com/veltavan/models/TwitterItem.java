/*
 * Holds one Twitter message row that Gson fills by the @SerializedName keys; every getter turns a
 * null or missing value into "", so an adapter can bind each field directly.
 */
package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

/**
 * One Twitter message row. otherUrl and mediaUrl are "" when the message has no link or no image.
 */
public class TwitterItem {

    @SerializedName("source")
    String source;

    @SerializedName("twitter_text")
    String twitterText;

    @SerializedName("other_url")
    String otherUrl;

    @SerializedName("display_date_time")
    String displayDateTime;

    /**
     * An absolute image URL.
     */
    @SerializedName("media_url")
    String mediaUrl;

    @SerializedName("publish_date_time")
    String publishDateTime;

    public String getSource() {
        return source == null ? "" : source;
    }

    public String getTwitterText() {
        return twitterText == null ? "" : twitterText;
    }

    /**
     * Test the result with isEmpty, not against null, to decide whether the row shows a link.
     */
    public String getOtherUrl() {
        return otherUrl == null ? "" : otherUrl;
    }

    public String getDisplayDateTime() {
        return displayDateTime == null ? "" : displayDateTime;
    }

    public String getMediaUrl() {
        return mediaUrl == null ? "" : mediaUrl;
    }

    public String getPublishDateTime() {
        return publishDateTime == null ? "" : publishDateTime;
    }
}
