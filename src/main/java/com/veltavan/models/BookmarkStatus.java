package com.veltavan.models;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of is_bookmarked: whether the user has bookmarked the article.
 */
public class BookmarkStatus {

    @SerializedName("status")
    String status;

    @SerializedName("is_bookmarked")
    boolean isBookmarked;

    public boolean isBookmarked() {
        return isBookmarked;
    }
}
