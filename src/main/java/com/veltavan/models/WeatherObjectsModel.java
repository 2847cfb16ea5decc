package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

/**
 * The weather of one city, one row of the weather list.
 */
public class WeatherObjectsModel {

    @SerializedName("city")
    String city;

    @SerializedName("temperature")
    String temperature;

    @SerializedName("description")
    String description;

    @SerializedName("display_date_time")
    String displayDateTime;

    /**
     * Replaces the refresh URL's timestamp token, so it is in the API's date format.
     */
    @SerializedName("sync_date_time")
    String syncDateTime;

    public String getCity() {
        return city == null ? "" : city;
    }

    public String getTemperature() {
        return temperature == null ? "" : temperature;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getDisplayDateTime() {
        return displayDateTime == null ? "" : displayDateTime;
    }

    public String getSyncDateTime() {
        return syncDateTime == null ? "" : syncDateTime;
    }
}
