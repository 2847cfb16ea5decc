package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the video feed or of video search: "meta" for paging and the items in "objects".
 */
public class VideoNewsBaseModel {

    @SerializedName("meta")
    MetaModel metaModel;

    /**
     * Starts empty, so callers get a list rather than null when "objects" is absent from the JSON.
     */
    @SerializedName("objects")
    ArrayList<VideoNewsObjectModel> videoNewsObjects = new ArrayList<>();

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public ArrayList<VideoNewsObjectModel> getVideoNewsObjects() {
        return videoNewsObjects;
    }
}
