/*
 * Wraps a String-to-Boolean HashMap that starts empty. The setter replaces the whole map rather
 * than merging entries into it.
 */
package com.veltavan.models;

import java.util.HashMap;

public class MapWrapper {

    private HashMap<String, Boolean> myMap = new HashMap<>();

    public HashMap<String, Boolean> getMyMap() {
        return myMap;
    }

    public void setMyMap(HashMap<String, Boolean> myMap) {
        this.myMap = myMap;
    }
}
