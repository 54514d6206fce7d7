/*
 * Runs as a background job that compares every channel stored in the local database against the
 * YouTube service, writes changed or new channel and playlist data back, and posts summary
 * notifications. onHandleWork checks connectivity and whether the app is in the foreground. It
 * then clears the shared static message lists in Utilities and the per-run totals before calling
 * doSyncChannels. doSyncChannels appends one line per channel that gained videos or playlists to
 * those lists. onHandleWork then passes each non-empty list to sendNotification, which builds an
 * inbox-style notification and records an analytics event.
 */
package com.projects.mytube.jobs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.Playlist;
import com.projects.mytube.R;
import com.projects.mytube.SplashActivity;
import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTChannelsWithPlaylists;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.modals.YTPlaylist;
import com.projects.mytube.service.YoutubeService;
import com.projects.mytube.utils.AnalyticsUtilities;
import com.projects.mytube.utils.SettingsUtilities;
import com.projects.mytube.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncChannelsService extends JobIntentService {
    private static final String TAG = SyncChannelsService.class.getName();
    /**
     * Used as the request code of the PendingIntent built in sendNotification, so each run's
     * intent takes the place of the previous one with the same code.
     */
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;
    /**
     * Counts summed over all channels in one run; onHandleWork sets them back to zero before each
     * sync.
     */
    private int totalVideosAdded = 0;
    private int totalPlaylistsAdded = 0;

    /**
     * Unique job ID for this service.
     */
    static final int JOB_ID = 1975;

    /**
     * Every enqueue uses the fixed JOB_ID, so all work for this service is queued under one job.
     */
    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SyncChannelsService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        // Read before any work; the sync and its notifications run only when this is false.
        boolean isAppInForeground = Utilities.isAppInForeground(getApplicationContext());
        AnalyticsUtilities.createAnalyticsTracker(getApplicationContext());
        // With no network the run only logs and returns, leaving the database and notifications
        // untouched.
        if (!Utilities.isOnline(getApplicationContext())) {
            Log.d(TAG, "onHandleWork: No Network.");
        } else {
            Log.d(TAG, "onHandleWork: App Running in foreground.." + isAppInForeground);
            if (!isAppInForeground) {
                // The lists are static fields of Utilities, so they are cleared first; otherwise
                // lines from an earlier run would be shown again.
                Utilities.videoNotificationMessages.clear();
                Utilities.playlistNotificationMessages.clear();
                totalVideosAdded = 0;
                totalPlaylistsAdded = 0;
                // Start time, used only to log the elapsed time after the sync.
                long time = System.currentTimeMillis();
                Log.d(TAG, "Starting to load data in the background job");
                doSyncChannels(getApplicationContext());

                Log.d(TAG, "Total Time Taken :" + Utilities.getTimeAgo(time));
                Log.d(TAG, "Video Notifications : " + Utilities.videoNotificationMessages.size());
                Log.d(TAG, "Video Notifications enabled : " + SettingsUtilities.isNewVideoNotificationEnabled(getApplicationContext()));
                //Sending Summary Notification
                if (Utilities.videoNotificationMessages.size() > 0 && SettingsUtilities.isNewVideoNotificationEnabled(getApplicationContext())) {
                    // Posted only when at least one channel gained videos and the setting allows
                    // it; sendNotification reads the list's first entry, so it must not be called
                    // with an empty list.
                    String summaryMessage = "Channels updated with new video(s), since last update.";
                    sendNotification(YTConstants.NEW_VIDEO_NOTIFICATION, " New video(s) available", Utilities.videoNotificationMessages, Utilities.VIDEO_NOTIFICATION_ID, summaryMessage);
                }

                Log.d(TAG, "Playlist Notification messages: " + Utilities.playlistNotificationMessages.size());
                Log.d(TAG, "Playlist Notification enabled : " + SettingsUtilities.isNewTitleNotificationEnabled(getApplicationContext()));
                // The same guard for playlists: a non-empty list is required before
                // sendNotification reads its first entry.
                if (Utilities.playlistNotificationMessages.size() > 0) {
                    Log.d(TAG, "Playlist Notification enabled : " + SettingsUtilities.isNewTitleNotificationEnabled(getApplicationContext()));
                    if (SettingsUtilities.isNewTitleNotificationEnabled(getApplicationContext())) {
                        String summaryMessage = "Channel(s) updated with new playlist(s), since last update.";
                        sendNotification(YTConstants.NEW_PLAYLIST_NOTIFICATION, "New playlist(s) available", Utilities.playlistNotificationMessages, Utilities.PLAYLIST_NOTIFICATION_ID, summaryMessage);
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: SyscChannelsService destroyed");
    }

    /**
     * Processes stored channels one by one. For each, it fetches current details and playlists
     * from YouTube and deletes local playlists that no longer exist there. It updates playlists
     * whose data or video count changed, inserts playlists found only on YouTube, updates the
     * channel row, and adds that channel's notification lines.
     */
    private void doSyncChannels(Context ctx) {

        Log.d(TAG, "doWork called");

        //Getting all channels, including playlists
        List<YTChannelsWithPlaylists> channelsAndPlaylists = MyTubeDatabase.getDatabase(ctx).channelDao().getAllChannels();

        YoutubeService ytService = YoutubeService.getInstance();

        Log.d(TAG, "Processing Channel count :" + channelsAndPlaylists.size());

        for (YTChannelsWithPlaylists channels : channelsAndPlaylists) {

            YTChannel channelFromDB = channels.channel;
            Log.d(TAG, "processing Channel :" + channelFromDB.getName());
            String channelId = channelFromDB.getChannelId();

            Channel channelFromYT = ytService.getChannelDetails(channelId);
            // The channel row is written back later if this is true, even when no playlist
            // changed.
            Boolean isChannelUpdated = channelFromDB.isUpdated(channelFromYT);
            boolean newPlaylistAdded = false;
            boolean newVideosAdded = false;
            int newVideosCountByChannel = 0;
            int newPlaylistCountByChannel = 0;

            List<YTPlaylist> playlistsFromDB = channels.playlists;
            List<Playlist> playlistsFromYT = ytService.getPlaylistByChannels(channelId, null);
            //Creating a map for easy look-up of playlists which are available on YouTube.
            Map<String, Playlist> playlistFromYTMap = new HashMap<>();
            // When no playlist list comes back, everything else for this channel is skipped,
            // including the channel update and its notification lines.
            if (playlistsFromYT != null) {
                for (Playlist channelPlaylist : playlistsFromYT) {
                    playlistFromYTMap.put(channelPlaylist.getId(), channelPlaylist);
                }

                //Checking more playlists available on server then added in db
                if (playlistsFromDB.size() < playlistsFromYT.size()) {
                    // A first check on counts alone, e.g. 3 stored against 4 on YouTube; the map
                    // left over after matching catches the case where counts are equal.
                    newPlaylistAdded = true;
                }
                for (YTPlaylist playlistFromDB : playlistsFromDB) {
                    // Matching is by playlist id, not by title or position.
                    Playlist playlistFromYT = playlistFromYTMap.get(playlistFromDB.getPlaylistId());

                    if (playlistFromYT == null) {
                        //Playlist no longer exists on YouTube, hence deleting it from the App DB.
                        MyTubeDatabase.getDatabase(ctx).playlistDao().delete(playlistFromDB);
                        // A deleted playlist is never in the map, so skipping the map removal
                        // below has no effect.
                        continue;
                    }

                    boolean playlistUpdated = playlistFromDB.isUpdated(playlistFromYT);
                    boolean newVideosAddedToPlaylist = false;
                    Long newVideosCountPerPlaylist = 0L;

                    // A rise in item count means new videos, e.g. YouTube 12 against 9 stored
                    // gives 3, which are added to the channel's count. A fall or no change counts
                    // as none.
                    if (playlistFromYT.getContentDetails().getItemCount() > playlistFromDB.getVideosCount()) {
                        newVideosAddedToPlaylist = true;
                        newVideosAdded = true;      //This is required to set the status at channel level
                        //Keep track of new videos added
                        newVideosCountPerPlaylist = playlistFromYT.getContentDetails().getItemCount() - playlistFromDB.getVideosCount();
                        newVideosCountByChannel += newVideosCountPerPlaylist;
                    }
                    if (playlistUpdated || newVideosAddedToPlaylist) {

                        // Only metadata changed when newVideosAddedToPlaylist is false, so the
                        // new-videos flag is set to false in that case.
                        playlistFromDB.updatePlaylistWithData(playlistFromYT);
                        playlistFromDB.setNewVideosAdded(newVideosAddedToPlaylist);
                        if (newVideosCountPerPlaylist > 0) {
                            // The new count is added to the stored one, e.g. 2 already stored plus
                            // 3 now gives 5.
                            playlistFromDB.setNewVideosCount(playlistFromDB.getNewVideosCount() + newVideosCountPerPlaylist);
                        }

                        if (playlistFromDB.getNewVideosCount() > 0) {
                            // Gives a status such as "5 New Video(s)"; if the stored count is
                            // zero, the status is left as it was.
                            playlistFromDB.setDisplayStatus(playlistFromDB.getNewVideosCount() + " New Video(s)");
                        }

                        // A failed update is printed and the loop goes on to the next playlist.
                        try {
                            MyTubeDatabase.getDatabase(ctx).playlistDao().updatePlaylist(playlistFromDB);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    //Deleting entry from map. All entries left in the map are required to added to db, which are newly created on YT.
                    playlistFromYTMap.remove(playlistFromDB.getPlaylistId());

                }//ENDOF Checking each playlist

                //Playlists found on YouTube but not in the local DB are inserted.
                if (playlistFromYTMap.size() > 0) {
                    // Entries still in the map after the loop exist on YouTube with no matching
                    // local id.
                    Log.d(TAG, "doSyncChannels: " + playlistFromYTMap.values());

                    // Iterates over a copy of the map's values.
                    for (Playlist playlist : new ArrayList<Playlist>(playlistFromYTMap.values())) {
                        YTPlaylist youtubePlaylist = new YTPlaylist();
                        youtubePlaylist.updatePlaylistWithData(playlist);

                        // Inserted playlists start with the status "New"; each insert counts one
                        // playlist toward the channel's notification line.
                        youtubePlaylist.setDisplayStatus("New");

                        MyTubeDatabase.getDatabase(null).playlistDao().insertPlaylist(youtubePlaylist);
                        newPlaylistCountByChannel++;
                    }
                    // Set here too: when one playlist is removed and another added, the counts match.
                    newPlaylistAdded = true;

                    // A null status, or one that lacks "Playlist", becomes "New Playlist(s)"; one that
                    // already mentions playlists is kept.
                    if (channelFromDB.getDisplayStatus() == null || !channelFromDB.getDisplayStatus().contains("Playlist"))
                        channelFromDB.setDisplayStatus("New Playlist(s)");
                }


                //Updating Channel information
                if (isChannelUpdated || newPlaylistAdded || newVideosAdded) {
                    // The channel row is refreshed when its own data changed or when any playlist
                    // or video was added.
                    channelFromDB.updateChannelData(channelFromYT);
                    channelFromDB.setNewPlaylistsAdded(newPlaylistAdded);
                    channelFromDB.setNewVideosAdded(newVideosAdded);

                    if (newVideosAdded) {
                        // Appends to an existing status that does not yet mention videos, e.g.
                        // "New Playlist(s)" becomes "New Playlist(s), Video(s) Available". An
                        // empty or null status, or one already mentioning "Video", is replaced
                        // with "New Video(s) Available".
                        if (channelFromDB.getDisplayStatus() != null && channelFromDB.getDisplayStatus().length() > 0 && !channelFromDB.getDisplayStatus().contains("Video")) {
                            channelFromDB.setDisplayStatus(channelFromDB.getDisplayStatus() + ", Video(s) Available");
                        } else
                            channelFromDB.setDisplayStatus("New Video(s) Available");
                    }
                    // As with playlists, a failed channel update is printed and the sync moves on.
                    try {
                        MyTubeDatabase.getDatabase(null).channelDao().updateChannel(channelFromDB);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                totalVideosAdded = totalVideosAdded + newVideosCountByChannel;
                totalPlaylistsAdded = totalPlaylistsAdded + newPlaylistCountByChannel ;

                //Adding notification details per channel in the list.
                if (newVideosCountByChannel > 0) {
                    // Produces lines like "Name : 3 Video(s)", which become inbox lines in the
                    // summary notification.
                    Utilities.videoNotificationMessages.add(channelFromDB.getName() + " : " + newVideosCountByChannel + " Video(s)");
                }
                if (newPlaylistCountByChannel > 0)  {
                    Utilities.playlistNotificationMessages.add(channelFromDB.getName() + " : " + newPlaylistCountByChannel + " Playlist(s)");
                }

            }

        }

        Log.d(TAG, "MyTube Job finished!");
    }


    /**
     * Builds and posts one inbox notification: the title and summary text come from the caller,
     * and each list entry becomes one line. The collapsed view shows only the first entry.
     */
    private void sendNotification(String notificationType, String title, List<String> changedPlaylists, int notificationId, String summaryMessage) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID = "mytube-notification-channel";

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Notification channels exist only from API 26. Creating one with an existing id again
        // does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "MyTube Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setDescription("MyTube Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Vibration pattern: wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Tapping the notification opens SplashActivity above its declared parent stack.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT keeps any existing PendingIntent with this request code and replaces
        // its extras.
        PendingIntent pIntent = stackBuilder.getPendingIntent(DAILY_REMINDER_REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (String changedTitle : changedPlaylists) {
            inboxStyle.addLine(changedTitle);
        }
        inboxStyle.setBigContentTitle(title);
        inboxStyle.setSummaryText(summaryMessage);

        Drawable dr = ContextCompat.getDrawable(this, R.mipmap.ic_logo_toolbar);
        Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();

        // Auto-cancel removes the notification once it is tapped. The content text is the first
        // entry, so callers must pass a non-empty list.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentIntent(pIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(bitmap)
                .setTicker(getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setSound(alarmSound)
                .setContentText(changedPlaylists.get(0));

        builder.setStyle(inboxStyle);
        builder.setContentIntent(pIntent);
        Log.d(TAG, "sendNotification: " + builder);

        // Posting again with the same id replaces the earlier notification with that id instead of
        // adding another.
        notificationManager.notify(notificationId, builder.build());

        // Records the type, the title and the number of lines shown.
        AnalyticsUtilities.sendEvent("NOTIFICATION-PLAYLIST", "notification_event", notificationType, title, changedPlaylists.size());
    }


}
