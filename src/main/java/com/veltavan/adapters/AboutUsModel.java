package com.veltavan.adapters;

import com.google.gson.annotations.SerializedName;

/**
 * The About screen's text, the first element of get_about_us_text's "objects".
 */
public class AboutUsModel {

    @SerializedName("about_us_text")
    String aboutUsText;

    public String getAboutUsText() {
        return aboutUsText == null ? "" : aboutUsText;
    }
}
