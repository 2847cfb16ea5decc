/*
 * Holds a deep link's "base_url" and "section" as parsed by Gson. The getters return the raw
 * fields, so a missing key comes back as null, and the class is not Parcelable.
 */
package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

public class DeeplinkBaseModel {
    @SerializedName("base_url")
    String deeplinkUrl;
    @SerializedName("section")
    String section;

    public DeeplinkBaseModel() {
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
