package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Firebase Remote Config: the console's values are "remoteConfig" in
 * stubs/firebase-server.json; a value that is an object is handed out as its JSON text.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private JsonObject fetched;
    private JsonObject active = new JsonObject();
    private String server = "/firebase-server.json";

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Reads the server's values; they count only once activated. An unreachable server fails. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // The cache expiration is ignored, so every call rereads the values; Firebase reuses
        // values fetched within it and throttles fetches.
        InputStream response = FirebaseRemoteConfig.class.getResourceAsStream(server);
        if (response == null) {
            return Tasks.forException(new IOException("Remote Config server unreachable: " + server));
        }
        fetched = new Gson().fromJson(new InputStreamReader(response, StandardCharsets.UTF_8),
                JsonObject.class).getAsJsonObject("remoteConfig");
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        JsonElement value = active.get(key);
        if (value == null) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
