package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

/**
 * The registered user, as answered by register_user and stored as JSON by DdDataManager. Every
 * field names its key, so the plain Gson and DdDataManager's underscore Gson read the same JSON.
 */
public class User {

    @SerializedName("user_id")
    String userId;

    @SerializedName("push_id")
    String pushId;

    @SerializedName("night_mode_flag")
    boolean nightModeFlag;

    @SerializedName("load_news_image_flag")
    boolean loadNewsImageFlag;

    @SerializedName("push_message_flag")
    boolean pushMessageFlag;

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getPushId() {
        return pushId == null ? "" : pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public boolean isNightModeFlag() {
        return nightModeFlag;
    }

    public void setNightModeFlag(boolean nightModeFlag) {
        this.nightModeFlag = nightModeFlag;
    }

    public boolean isLoadNewsImageFlag() {
        return loadNewsImageFlag;
    }

    public void setLoadNewsImageFlag(boolean loadNewsImageFlag) {
        this.loadNewsImageFlag = loadNewsImageFlag;
    }

    public boolean isPushMessageFlag() {
        return pushMessageFlag;
    }

    public void setPushMessageFlag(boolean pushMessageFlag) {
        this.pushMessageFlag = pushMessageFlag;
    }
}
