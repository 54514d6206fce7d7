/*
 * Declares a log tag and two flags for working and cancelled states.
 */
package com.projects.mytube.jobs;

public class SyncChannels {
    private static final String TAG = SyncChannels.class.getSimpleName();
    boolean isWorking = false;
    boolean jobCancelled = false;

}
