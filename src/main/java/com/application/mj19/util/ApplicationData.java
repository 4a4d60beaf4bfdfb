package com.application.mj19.util;

import com.application.mj19.model.DefaultJson;

/**
 * Process-wide holder for the parsed remote config; getInstance creates it on first call.
 */
public class ApplicationData {
    private ApplicationData() {
    }

    public static ApplicationData getInstance() {
        if (applicationData == null)
            applicationData = new ApplicationData();
        return applicationData;

    }

    public DefaultJson getDefaultJson() {
        return defaultJson;
    }

    public void setDefaultJson(DefaultJson defaultJson) {
        this.defaultJson = defaultJson;
    }

    private static ApplicationData applicationData;
    /**
     * Stays null until RemoteConfig stores a successfully fetched config.
     */
    public DefaultJson defaultJson;
}
