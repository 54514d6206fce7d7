package com.projects.mytube;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen over the default shared preferences, which SettingsUtilities reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
