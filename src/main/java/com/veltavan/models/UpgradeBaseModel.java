package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The app-update answer. An empty "objects" list means no newer version is offered.
 */
public class UpgradeBaseModel {

    @SerializedName("objects")
    ArrayList<UpgradeInfo> upgradeInfos = new ArrayList<>();

    public ArrayList<UpgradeInfo> getUpgradeInfos() {
        return upgradeInfos;
    }
}
