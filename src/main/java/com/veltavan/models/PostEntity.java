/*
 * Holds a list of TextNewsObjectsModel posts and has no JSON or parcel mapping of its own.
 */
package com.veltavan.models;

import java.util.ArrayList;
import java.util.List;

public class PostEntity {
    private ArrayList<TextNewsObjectsModel> postList = new ArrayList<TextNewsObjectsModel>();

    public List<TextNewsObjectsModel> getPostList() {
        return postList;
    }

    /**
     * The argument is cast to ArrayList, so passing any other List type throws ClassCastException.
     */
    public void setPostList(List<TextNewsObjectsModel> postList) {
        this.postList = (ArrayList<TextNewsObjectsModel>) postList;
    }
}
