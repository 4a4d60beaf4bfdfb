/*
 * The FirebaseRemoteConfig instance is kept in a static field that the listeners read. Data moves
 * from the fetch to activation, then to Gson parsing, then into ApplicationData, and then to
 * LoadImageOptions on a background thread. The context must be the SplashActivity, because the
 * failure path casts it to Activity and onPostExecute casts it to SplashActivity.
 */
package com.application.mj19.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.application.mj19.model.DefaultJson;
import com.application.mj19.model.Selfie;
import com.application.mj19.ui.SplashActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;

/**
 * Fetches "defaulte_json" from Firebase Remote Config, stores the parsed DefaultJson and
 * prefetches every selfie image. After that it tells SplashActivity it is done; if the fetch
 * fails, it shows a message and closes SplashActivity.
 */
public class RemoteConfig {
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static void getRemoteConfig(Context context) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // The argument is the cache expiry in seconds: 3,600,000 s is about 41 days, and values
        // fetched within that time are served from the cache.
        mFirebaseRemoteConfig.fetch(3600000L).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(context, "Could not load the app's data. Check your internet connection and open it again.", Toast.LENGTH_LONG).show();
                ((Activity) context).finish();
            }
        }).addOnCompleteListener(new OnCompleteListener<Void>() {
            // onComplete runs on failure as well as on success, so on failure both listeners run.
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                mFirebaseRemoteConfig.activateFetched();
                // On failure nothing is stored; the failure listener above closes the splash.
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                    // This key must match the Remote Config parameter name exactly, including its
                    // spelling.
                    String string = mFirebaseRemoteConfig.getString("defaulte_json");
                    ApplicationData.getInstance().setDefaultJson(parseDefaultJson(string));
                    new LoadImageOptions(context).execute();
                }

            }
        });
    }

    private static DefaultJson parseDefaultJson(String string) {
        Type defaultJsonType = new TypeToken<DefaultJson>() {
        }.getType();
        return new Gson().fromJson(new JsonReader(new StringReader(string)), defaultJsonType);
    }

    /**
     * Runs after the config is stored, because it reads the selfie list from ApplicationData.
     */
    static class LoadImageOptions extends AsyncTask<Void, Void, Void> {
        Context context;

        private LoadImageOptions(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The size is read again on every pass; an empty list queues no downloads, but the
            // splash is still notified.
            for (int i = 0; i < ApplicationData.getInstance().getDefaultJson().getSelfie().size(); i++) {
                Selfie selfie = ApplicationData.getInstance().getDefaultJson().getSelfie().get(i);
                // submit() queues the download without waiting on the returned future, so the loop
                // ends before the images are cached.
                Glide.with(context).downloadOnly().load(selfie.getBigImage()).submit();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so fetchRemoteSuccess is called on the UI
            // thread.
            super.onPostExecute(aVoid);
            ((SplashActivity) context).fetchRemoteSuccess();
        }
    }
}
