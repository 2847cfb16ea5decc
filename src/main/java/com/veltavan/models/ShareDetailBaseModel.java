/*
 * Wraps a paged share response. "meta" supplies the MetaModel, and "objects" supplies the
 * ShareDetail list, which starts empty so a missing key still gives a list.
 */
package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShareDetailBaseModel {

    @SerializedName("meta")
    MetaModel metaModel;

    @SerializedName("objects")
    ArrayList<ShareDetail> shareDetails = new ArrayList<>();

    /**
     * May return null when the response had no "meta", unlike the list, which starts out non-null.
     */
    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<ShareDetail> getShareDetails() {
        return shareDetails;
    }

    public void setShareDetails(ArrayList<ShareDetail> shareDetails) {
        this.shareDetails = shareDetails;
    }
}
