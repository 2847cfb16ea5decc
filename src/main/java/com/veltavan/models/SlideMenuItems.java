/*
 * Holds one slide-menu entry: a name, a numeric type, a view type, an image string or a Drawable,
 * and an action type. It has no JSON or parcel mapping, and its getters supply defaults for unset
 * strings.
 */
package com.veltavan.models;

import android.graphics.drawable.Drawable;

public class SlideMenuItems {

    String menuName;
    int menuType;
    String menuViewType;
    String menuImage;
    Drawable menuImageDrawable;
    String menuActionType;

    public String getMenuName() {
        return menuName == null ? "" : menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    /**
     * An unset view type reads as "plain_view" rather than "", so every entry has a view type to
     * branch on.
     */
    public String getMenuViewType() {
        return menuViewType == null ? "plain_view" : menuViewType;
    }

    public void setMenuViewType(String menuViewType) {
        this.menuViewType = menuViewType;
    }


    /**
     * An unset image reads as "drawable_type", not ""; getMenuImageDrawable has no such fallback
     * and may return null.
     */
    public String getMenuImage() {
        return menuImage == null ? "drawable_type" : menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

    public Drawable getMenuImageDrawable() {
        return menuImageDrawable;
    }

    public void setMenuImageDrawable(Drawable menuImageDrawable) {
        this.menuImageDrawable = menuImageDrawable;
    }

    public String getMenuActionType() {
        return menuActionType == null ? "" : menuActionType;
    }

    public void setMenuActionType(String menuActionType) {
        this.menuActionType = menuActionType;
    }
}
