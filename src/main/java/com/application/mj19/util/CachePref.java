/*
 * Holds a handle to the private "MJ19PREF" preferences file, opened when the object is
 * constructed.
 */
package com.application.mj19.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CachePref {
    private SharedPreferences sharedPreferences;

    public CachePref(Context context) {
        sharedPreferences = context.getSharedPreferences("MJ19PREF", Context.MODE_PRIVATE);
    }

}
