package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of Twitter messages or of Twitter search: "meta" for paging and the items in "objects".
 */
public class TwitterBaseModel {

    @SerializedName("meta")
    MetaModel metaModel;

    /**
     * Starts empty, so callers get a list rather than null when "objects" is absent from the JSON.
     */
    @SerializedName("objects")
    ArrayList<TwitterItem> twitterItems = new ArrayList<>();

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public ArrayList<TwitterItem> getTwitterItems() {
        return twitterItems;
    }
}
