package com.obsavex.ksk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pictures of the open chat, each URL with its index, so that a picture opens at its place.
 */
public class PictureCache {

    private static final PictureCache INSTANCE = new PictureCache();

    private Map<String, Integer> pictureMap = new LinkedHashMap<String, Integer>();

    public static PictureCache getInstance() {
        return INSTANCE;
    }

    public void setPictureMap(Map<String, Integer> pictureMap) {
        this.pictureMap = pictureMap;
    }

    public Map<String, Integer> getPictureMap() {
        return pictureMap;
    }
}
