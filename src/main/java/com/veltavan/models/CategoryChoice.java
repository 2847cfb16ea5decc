/*
 * Represents one selectable category parsed from JSON: its "category_tag" name, "resource_uri" and
 * "id", all kept as strings. Each getter turns null into "", so absent keys read as empty text.
 * Parcel writing and reading both follow declaration order: name, resource URI, id.
 */
package com.veltavan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryChoice implements Parcelable
{

    public static final Creator<CategoryChoice> CREATOR = new Creator<CategoryChoice>() {
        @Override
        public CategoryChoice createFromParcel(Parcel source) {
            return new CategoryChoice(source);
        }

        @Override
        public CategoryChoice[] newArray(int size) {
            return new CategoryChoice[size];
        }
    };
    @SerializedName("category_tag")
    private String categoryChoiceName;
    @SerializedName("resource_uri")
    private String resourceUri;
    /**
     * Stored as text even though the key is "id", so the getter compares and returns it as a
     * String.
     */
    @SerializedName("id")
    private String id;

    public String getCategoryChoiceName() {
        // A missing "category_tag" returns "" rather than null.
        return categoryChoiceName==null ? "" : categoryChoiceName;
    }

    public void setCategoryChoiceName(String categoryChoiceName) {
        this.categoryChoiceName = categoryChoiceName;
    }


    public String getResourceUri() {
        return resourceUri==null ? "" : resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public String getId() {
        return id==null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryChoiceName);
        dest.writeString(this.resourceUri);
        dest.writeString(this.id);
    }

    public CategoryChoice() {
    }

    /**
     * Must read in the order writeToParcel writes. Because all three values are strings, swapping
     * two reads would move values between fields without any error.
     */
    protected CategoryChoice(Parcel in) {
        this.categoryChoiceName = in.readString();
        this.resourceUri = in.readString();
        this.id = in.readString();
    }

}
