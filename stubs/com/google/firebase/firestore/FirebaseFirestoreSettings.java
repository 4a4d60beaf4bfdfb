package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's settings; the in-memory stand-in has no persistence to switch.
 */
public class FirebaseFirestoreSettings {
    public static class Builder {
        public Builder setPersistenceEnabled(boolean persistenceEnabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
