package com.projects.mytube.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogUtilities {

    /**
     * Shows a plain alert with the given title and message resources and an OK button.
     */
    public static void showAlertDialog(Context context, int titleRes, int messageRes) {
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton("OK", null)
                .show();
    }
}
