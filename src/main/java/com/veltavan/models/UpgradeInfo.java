package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

/**
 * One offered update. updateType is "No update", "Normal update" or "Force update"; the splash
 * screen compares it ignoring case.
 */
public class UpgradeInfo {

    @SerializedName("update_type")
    String updateType;

    @SerializedName("message")
    String message;

    public String getUpdateType() {
        return updateType == null ? "" : updateType;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }
}
