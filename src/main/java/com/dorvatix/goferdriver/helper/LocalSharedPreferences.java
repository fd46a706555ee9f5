/*
 * Every instance opens the same private preferences file named goferdriver, so values written
 * through one instance are seen by all the others. Writes use apply(), which updates memory
 * immediately and the disk later.
 */
package com.dorvatix.goferdriver.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept under the Constants keys. Saving null removes the key, and a missing key
 * reads as null.
 */
public class LocalSharedPreferences {
    private final SharedPreferences sharedPreferences;

    public LocalSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("goferdriver", Context.MODE_PRIVATE);
    }

    public void saveSharedPreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getSharedPreferences(String key) {
        return sharedPreferences.getString(key, null);
    }
}
