/*
 * Plain data holder filled by Gson. Either list stays null when its key is missing from the config
 * JSON, so callers get null rather than an empty list.
 */
package com.application.mj19.model;

import java.util.List;

/**
 * The "defaulte_json" remote config value, filled by Gson; field names are the JSON keys.
 */
public class DefaultJson {
    private List<Selfie> selfie;
    private List<SelfieDates> selfieDates;

    public List<Selfie> getSelfie() {
        return selfie;
    }

    public List<SelfieDates> getSelfieDates() {
        return selfieDates;
    }
}
