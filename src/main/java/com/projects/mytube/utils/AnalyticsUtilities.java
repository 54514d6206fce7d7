/*
 * Holds one process-wide Firebase Analytics instance and logs named events with three string
 * parameters. createAnalyticsTracker must run before sendEvent, since sendEvent uses the field
 * without a null check.
 */
package com.projects.mytube.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtilities {
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void createAnalyticsTracker(Context applicationContext){
        if(mFirebaseAnalytics == null){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext);
        }
    }

    // value is accepted but not sent
    public static void sendEvent(String event, String category, String action, String label, int value){
        Bundle bundle = new Bundle();
        // category, action and label are stored under Firebase's item id, item name and content
        // type keys respectively.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, label);
        mFirebaseAnalytics.logEvent(event, bundle);
    }
}
