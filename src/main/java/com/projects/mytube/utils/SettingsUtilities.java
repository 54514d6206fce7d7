/*
 * Reads three boolean switches from the app's default shared preferences, looking each key up from
 * string resources on every call. Nothing is cached, so a changed preference is seen on the next
 * call.
 */
package com.projects.mytube.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.projects.mytube.R;

public class SettingsUtilities {

    public static boolean isNewTitleNotificationEnabled(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the user has never changed the setting.
        Boolean shouldNotify = sharedPreferences.getBoolean(context.getResources().getString(R.string.pref_title_notification_key), true);
        return shouldNotify;
    }

    public static boolean isNewVideoNotificationEnabled(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the title switch, video notifications default to off until enabled.
        Boolean shouldNotify = sharedPreferences.getBoolean(context.getResources().getString(R.string.pref_video_notification_key), false);
        return shouldNotify;
    }

    public static boolean isContinuousPlayEnabled(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Continuous play defaults to on.
        Boolean shouldPlayContinuously = sharedPreferences.getBoolean(context.getResources().getString(R.string.pref_title_continuous_play_key), true);
        return shouldPlayContinuously;
    }
}
