/*
 * Pairs a category name with a boolean status as a plain holder with no parsing or parceling. The
 * status defaults to false and the name to null until set.
 */
package com.veltavan.models;

public class CategoryModel {
    private String mCategoryName;
    private boolean mCategoryStatus;

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void setmCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public boolean ismCategoryStatus() {
        return mCategoryStatus;
    }

    public void setmCategoryStatus(boolean mCategoryStatus) {
        this.mCategoryStatus = mCategoryStatus;
    }


}
