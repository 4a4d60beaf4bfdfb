package com.google.firebase.remoteconfig;

/**
 * Stand-in for Remote Config's settings; the stand-in has no developer mode to switch.
 */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
