/*
 * Gates the app behind a licence dialog whose text comes from the EULA asset, showing it until the
 * user has accepted for the current version code. State lives in the "eula" preferences file under
 * "eula.accepted" and a per-version key, apart from Disclaimer's storage. Accepting stores both
 * flags and calls onEulaAgreedTo when the activity implements EulaAgreementListener. The refuse
 * button and cancelling both finish the activity.
 */
package com.projects.mytube.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.projects.mytube.R;
import com.projects.mytube.listeners.EulaAgreementListener;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public class Eula {

    private Activity mainActivity;
    /**
     * Set by each constructor call and shared by all instances, so show and accept use whichever
     * version key was built last.
     */
    private static String eulaVersionKey = null;

    public Eula(Activity activity) {
        mainActivity = activity;
        eulaVersionKey = "eula_" + getAppVersion(mainActivity);
    }

    public boolean show() {
        // Mode 0 is the value of Context.MODE_PRIVATE.
        final SharedPreferences preferences = mainActivity.getSharedPreferences("eula", 0);
        boolean hasBeenShown = preferences.getBoolean(eulaVersionKey, false);
        boolean accepted = preferences.getBoolean("eula.accepted", false);

        // A missing flag triggers the dialog. For example, a user who accepted under version code
        // 5 and now runs 6 has no eula_6 key, so the dialog returns.
        if (!hasBeenShown || !accepted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(R.string.eula_title);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Eula.accept(preferences);
                    if (mainActivity instanceof EulaAgreementListener) {
                        ((EulaAgreementListener) mainActivity).onEulaAgreedTo();
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Eula.refuse(mainActivity);
                    dialog.dismiss();
                }
            });
            // Cancel finishes the activity just like the refuse button, so dismissing without
            // choosing never counts as acceptance.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Eula.refuse(mainActivity);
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
        preferences.edit().putBoolean("eula.accepted", true).commit();
        preferences.edit().putBoolean(eulaVersionKey,true).commit();
    }

    private static void refuse(Activity activity) {
        activity.finish();
    }

    private static CharSequence readEula(Activity activity) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(activity.getAssets().open("EULA")));
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) buffer.append(line).append('\n');
            // The StringBuilder itself is returned as the CharSequence message.
            return buffer;
        } catch (IOException e) {
            return "";
        } finally {
            // in stays null when opening the asset fails, which closeStream tolerates.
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
        // If the package lookup fails, the version part of the key is empty.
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
