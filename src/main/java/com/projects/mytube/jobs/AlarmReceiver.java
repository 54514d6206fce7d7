package com.projects.mytube.jobs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating sync alarm that Utilities.setAlarm sets, and hands the sync to
 * SyncChannelsService.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SyncChannelsService.enqueueWork(context, new Intent(context, SyncChannelsService.class));
    }
}
