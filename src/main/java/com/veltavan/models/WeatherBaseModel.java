package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the weather list or of weather search: "meta" for paging and the cities in "objects".
 */
public class WeatherBaseModel {

    @SerializedName("meta")
    MetaModel metaModel;

    /**
     * Starts empty, so callers get a list rather than null when "objects" is absent from the JSON.
     */
    @SerializedName("objects")
    ArrayList<WeatherObjectsModel> weatherObjectsModel = new ArrayList<>();

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public ArrayList<WeatherObjectsModel> getWeatherObjectsModel() {
        return weatherObjectsModel;
    }
}
