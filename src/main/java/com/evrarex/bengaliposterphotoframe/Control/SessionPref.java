/*
 * Hands every caller one lazily made instance over the private session_pref file.
 */
package com.evrarex.bengaliposterphotoframe.Control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one store of session settings, over SharedPreferences.
 */
public class SessionPref {
    private static SessionPref instance;
    private final SharedPreferences preferences;

    private SessionPref(Context context) {
        preferences = context.getSharedPreferences("session_pref", Context.MODE_PRIVATE);
    }

    public static synchronized SessionPref getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, not the caller's, so the static instance never
            // keeps an activity alive.
            instance = new SessionPref(context.getApplicationContext());
        }
        return instance;
    }
}
