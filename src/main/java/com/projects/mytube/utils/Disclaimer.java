/*
 * Shows a disclaimer dialog, read from an asset file, until the user accepts it for the installed
 * app version, and records acceptance in a private preferences file. show decides from two stored
 * flags whether to display. The accept button writes both flags and notifies the activity if it
 * implements EulaAgreementListener, while refusing or cancelling finishes the activity. The
 * constructor must run before show, as it builds the version key that show and accept read.
 */
package com.projects.mytube.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.projects.mytube.R;
import com.projects.mytube.listeners.EulaAgreementListener;
import com.projects.mytube.modals.YTConstants;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public class Disclaimer {

    private Activity mainActivity;
    /**
     * Static, so each new Disclaimer overwrites the key used by all instances; it has the form
     * disclaimer_ followed by the version code.
     */
    private static String disclaimerVersionKey = null;

    public Disclaimer(Activity activity) {
        mainActivity = activity;
        disclaimerVersionKey = "disclaimer_" + getAppVersion(mainActivity);
    }

    /**
     * Returns true when a dialog was shown. The dialog appears if either the key for the current
     * version or the general accepted flag is missing, so an update that changes the version code
     * shows it again even after an earlier acceptance.
     */
    public boolean show() {
        final SharedPreferences preferences = mainActivity.getSharedPreferences(YTConstants.PREFERENCES_DISCLAIMER, Context.MODE_PRIVATE);
        boolean hasBeenShown = preferences.getBoolean(disclaimerVersionKey, false);
        boolean accepted = preferences.getBoolean(YTConstants.PREFERENCE_DISCLAIMER_ACCEPTED, false);

        if (!hasBeenShown || !accepted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(R.string.disclaimer_title);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Disclaimer.accept(preferences);
                    if (mainActivity instanceof EulaAgreementListener) {
                        ((EulaAgreementListener) mainActivity).onEulaAgreedTo();
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Disclaimer.refuse(mainActivity);
                    dialog.dismiss();
                }
            });
            // Since the dialog is cancelable, a back press or a touch outside counts as refusal.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Disclaimer.refuse(mainActivity);
                    dialogInterface.dismiss();
                }
            });
            builder.setMessage(readEula(mainActivity));
            builder.create().show();
            return true;
        }
        return false;
    }

    private static void accept(SharedPreferences preferences) {
        // Two separate edits, each committed synchronously; show skips the dialog only when both
        // the general flag and the version flag are set.
        preferences.edit().putBoolean(YTConstants.PREFERENCE_DISCLAIMER_ACCEPTED, true).commit();
        preferences.edit().putBoolean(disclaimerVersionKey, true).commit();
    }

    private static void refuse(Activity activity) {
        activity.finish();
    }

    private static CharSequence readEula(Activity activity) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(activity.getAssets().open(YTConstants.ASSET_DISCLAIMER)));
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) buffer.append(line).append('\n');
            return buffer;
        } catch (IOException e) {
            // A missing or unreadable asset yields an empty message rather than an exception.
            return "";
        } finally {
            closeStream(in);
        }
    }

    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try { stream.close(); }
            catch (IOException e) {  }
        }
    }

    private String getAppVersion(Activity activity) {
        String myVersion = "";
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            myVersion = pi.versionCode + ""; // version code
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return myVersion;
    }
}
