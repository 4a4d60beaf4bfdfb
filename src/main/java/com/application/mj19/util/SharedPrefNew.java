/*
 * Keeps a comma-separated list of dates under "dates" in the private "DatesData" file. saveData
 * appends through getData, which returns the stored text followed by a comma, or "" when nothing
 * is stored.
 */
package com.application.mj19.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefNew {

    public void saveData(Context context, String date) {
        SharedPreferences sharedPref = context.getSharedPreferences("DatesData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // For example, "a" is stored first; saving "b" then gives "a," + "b" = "a,b".
        editor.putString("dates", getData(context) + date);
        editor.apply();
    }

    public String getData(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("DatesData", Context.MODE_PRIVATE);
        String dates = sharedPref.getString("dates", null);
        if (dates == null) {
            return "";
        }
        return dates + ",";
    }

}
