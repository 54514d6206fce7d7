/*
 * Robolectric tests of the repeating alarm, the SyncChannelsService work it enqueues and the
 * notifications that sync posts, run against the local YouTube Data API server. Each test adds
 * channels through the UI, then serves a changed copy of the data (extra videos and playlists per
 * channel) with youtubeWith, and runs the sync with runJob, which plays the job scheduler's part
 * over binder callbacks. runningTop sets which package the system reports on top and the network
 * shadow can go offline, which lets the tests choose between a sync that runs and one that does
 * nothing. Results are read back from the notification manager's shadow and from the database.
 */
package com.projects.mytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.app.JobIntentService;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.projects.mytube.jobs.AlarmReceiver;
import com.projects.mytube.jobs.SyncChannelsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The 4-hourly alarm, the background sync it enqueues, and its notifications. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {
    /**
     * The test's application, used for services, preferences and component names.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow records every posted notification, which the assertions read.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        AppDriver.startYouTube();
    }

    /**
     * Covers the whole chain: alarm, receiver, job, sync, notifications and the notification's
     * tap.
     */
    @Test
    public void theAlarmSyncsInTheBackgroundNotifiesAndTheNotificationOpensTheApp() throws Exception {
        // The EULA is accepted and a channel added so that there is something to sync.
        ActivityController<MainActivity> main = startApp();
        AppDriver.addChannel("cooking", 0, "Food");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm exists once the channel has been added; the test reads the first one
        // scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Repeats every four hours.
        assertEquals(AlarmManager.INTERVAL_HOUR * 4, alarm.getIntervalMs());
        assertEquals(new ComponentName(app, AlarmReceiver.class), shadowOf(alarm.operation).getSavedIntent().getComponent());

        // Channel 0 (Anna) gets two more videos in its first playlist and one new playlist.
        youtubeWith(new int[]{2}, new int[]{1});
        // The video notification is off unless this setting is turned on.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_video_notification_key), true).commit();
        main.pause().stop();
        // Moves the app to the background, as the sync does nothing while the app's own package is
        // on top.
        runningTop("com.example.launcher");
        // JobIntentService keeps each service's enqueuer, with the JobScheduler of the app it first
        // saw, in a static that outlives a test's application.
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        // The receiver enqueues work with JobIntentService, which schedules a job with the id
        // checked below.
        alarms.fireAlarm(alarm);
        AppDriver.idle();
        // 1975 is the job id the enqueue uses; runJob passes the same id.
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1975);
        assertEquals(new ComponentName(app, SyncChannelsService.class), job.getService());
        // The scheduled job is not run by the shadow, so the test runs it here.
        runJob();

        // Notification 7 lists new videos, one line per channel.
        assertEquals(Arrays.asList("Anna's Home Cooking : 2 Video(s)"), lines(7));
        // Notification 27 lists new playlists: one for Anna.
        assertEquals(Arrays.asList("Anna's Home Cooking : 1 Playlist(s)"), lines(27));
        // Anna's 3 playlists plus the 1 served copy give 4.
        assertEquals(4, AppDriver.db().playlistDao().getPlaylistsCountByChannel("UCannaHomeCooking0000001"));
        // The channel row is marked so the list can show that new content arrived.
        assertEquals("New Playlist(s), Video(s) Available", AppDriver.storedChannel("UCannaHomeCooking0000001").getDisplayStatus());
        // Tapping the notification sends its intent, which must start the splash screen.
        shadowOf(notifications).getNotification(27).contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(app, SplashActivity.class), opened.getComponent());
    }

    @Test
    public void inTheForegroundOrOfflineNothingIsSynced() throws Exception {
        ActivityController<MainActivity> main = startApp();
        AppDriver.addChannel("cooking", 0, "Food");
        youtubeWith(new int[]{2}, new int[]{1});
        runningTop(app.getPackageName());
        // First run: the app's own package is on top.
        runJob();
        main.pause().stop();
        runningTop("com.example.launcher");
        // Second run: in the background, but with no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runJob();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Still the 3 playlists from the add, and no status set.
        assertEquals(3, AppDriver.db().playlistDao().getPlaylistsCountByChannel("UCannaHomeCooking0000001"));
        assertEquals(null, AppDriver.storedChannel("UCannaHomeCooking0000001").getDisplayStatus());
    }

    @Test
    public void eachNotificationOnlyWithItsSettingOnAndOneLinePerChannel() throws Exception {
        ActivityController<MainActivity> main = startApp();
        AppDriver.addChannel("cooking", 0, "Food");
        AppDriver.addChannel("cooking", 1, "Food");
        main.pause().stop();
        runningTop("com.example.launcher");
        // Anna gets 2 videos and 1 playlist, Marco 1 video and 2 playlists.
        youtubeWith(new int[]{2, 1}, new int[]{1, 2});
        runJob();
        // With the settings as left by the add, only the playlists notification (id 27) is posted.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Sorted because the order of the channel lines is not fixed.
        assertEquals(Arrays.asList("Anna's Home Cooking : 1 Playlist(s)", "Cooking with Marco : 2 Playlist(s)"), sorted(lines(27)));

        // Cleared so the count below sees only the second run.
        notifications.cancelAll();
        // Swaps the settings: playlists notification off, videos notification on.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_title_notification_key), false)
                .putBoolean(app.getString(R.string.pref_video_notification_key), true).commit();
        youtubeWith(new int[]{5, 4}, new int[]{2, 3});
        runJob();
        // Only the videos notification (id 7) is posted this time.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(Arrays.asList("Anna's Home Cooking : 3 Video(s)", "Cooking with Marco : 3 Video(s)"), sorted(lines(7)));
    }

    /**
     * Unlike AppDriver.started, this presses OK on the latest dialog without checking it, so the
     * EULA must be showing.
     */
    private static ActivityController<MainActivity> startApp() {
        ActivityController<MainActivity> main = AppDriver.launch();
        ((AlertDialog) AppDriver.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        return main;
    }

    /** The running task the system reports, topped by the package's activity. */
    private void runningTop(String packageName) {
        // Only topActivity is set; the tests put either the app's package or another one there.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Does JobScheduler's part: binds SyncChannelsService, starts its job and hands it one work item. */
    private void runJob() throws Exception {
        // The same intent serves as the service's start intent, its bind intent and the one work
        // item.
        Intent work = new Intent(app, SyncChannelsService.class);
        SyncChannelsService service = Robolectric.buildService(SyncChannelsService.class, work).create().get();
        // Set by the first dequeueWork call, which hands out the work item.
        AtomicBoolean handed = new AtomicBoolean();
        // Set by the second dequeueWork call, after the service has finished the item and asks for
        // more.
        AtomicBoolean done = new AtomicBoolean();
        // A dynamic proxy stands in for the scheduler side of the job, answering only the calls
        // the service's work loop makes.
        IJobCallback host = (IJobCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IJobCallback.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "dequeueWork":
                            // The first call gets the item; each later call returns null, which
                            // ends the service's loop.
                            if (handed.getAndSet(true)) {
                                done.set(true);
                                return null;
                            }
                            return new JobWorkItem(work);
                        case "completeWork":
                            // Acknowledges the finished item.
                            return true;
                        default:
                            // Other callbacks need no answer for these tests.
                            return null;
                    }
                });
        Binder callback = new Binder();
        // Attaching the proxy lets the service's asInterface call on this binder return the proxy
        // directly, in process.
        callback.attachInterface(host, IJobCallback.Stub.DESCRIPTOR);
        // Uses job id 1975, the id the app's enqueue uses, with empty extras.
        JobParameters params = new JobParameters(callback, null, 1975, new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, null, null, null);
        // The bound binder is the service's job engine; startJob begins its dequeue and handle
        // loop.
        IJobService.Stub.asInterface(service.onBind(work)).startJob(params);
        // Polls the main looper until the second dequeue shows the work item is done.
        AppDriver.waitFor(done::get);
    }

    /** The inbox lines of the notification with the id. */
    private List<String> lines(int id) {
        // Fails the test if no notification has that id.
        Notification notification = shadowOf(notifications).getNotification(id);
        assertNotNull(notification);
        // The lines come from the inbox-style text lines the notification carries.
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        String[] texts = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            texts[i] = lines[i].toString();
        }
        return Arrays.asList(texts);
    }

    /**
     * Sorts in place and returns the same list, which works for the fixed-size lists that lines
     * builds.
     */
    private static List<String> sorted(List<String> lines) {
        Collections.sort(lines);
        return lines;
    }

    /**
     * Serves the data file with, for each channel index, that many more videos in its first
     * playlist and that many new playlists (copies of its first).
     */
    private static void youtubeWith(int[] moreVideos, int[] morePlaylists) throws Exception {
        // Each change is applied to the served data through ChannelActionsTest's helper.
        ChannelActionsTest.youtubeWith(data -> {
            for (int c = 0; c < moreVideos.length; c++) {
                // Channel index c selects which channel's playlists array is changed.
                JsonArray playlists = ChannelActionsTest.playlists(data, c);
                JsonObject first = playlists.get(0).getAsJsonObject();
                // Copies are made before the extra videos are added, so each new playlist holds
                // only the first playlist's original items.
                for (int p = 0; p < morePlaylists[c]; p++) {
                    JsonObject playlist = first.deepCopy();
                    // Unique ids: for c 0 and two new playlists they are PLmore0x0 and PLmore0x1.
                    playlist.addProperty("id", "PLmore" + c + "x" + p);
                    playlists.add(playlist);
                }
                JsonArray items = first.getAsJsonArray("items");
                for (int v = 0; v < moreVideos[c]; v++) {
                    JsonObject item = items.get(0).getAsJsonObject().deepCopy();
                    // Each extra video copies the first item under a new id, for example more0x0
                    // and more0x1 for two extras in channel 0.
                    item.addProperty("videoId", "more" + c + "x" + v);
                    items.add(item);
                }
            }
        });
    }
}
