/*
 * Brings one stored channel and its stored playlists in line with what YouTube now reports, then
 * posts a notification that sums up the changes. syncChannel fetches the channel and its playlist
 * list through YoutubeService. It deletes, updates or inserts playlist rows through the
 * MyTubeDatabase DAOs and rewrites the channel row when something changed. It appends summary
 * lines to the static list Utilities.videoNotificationMessages and hands that whole list to
 * sendNotification, which builds an inbox-style notification that opens SplashActivity.
 * doSyncPendingChannels starts asynchronous playlist fetches for stored channels in a given
 * status, and both it and sendNotification reach Android through the main activity that Utilities
 * must already hold.
 */
package com.projects.mytube.utils;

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
import com.projects.mytube.modals.YTPlaylist;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.rxObservers.YTPlaylistObserver;
import com.projects.mytube.service.YoutubeService;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncUtilities {

    public static String TAG = SyncUtilities.class.getName();


    /**
     * Expects the wrapper to carry the stored channel and its stored playlists. The channel
     * details are always fetched, but when YouTube returns no playlist list nothing is written to
     * the database and no notification is posted, because everything after that fetch sits inside
     * the null check.
     */
    public static void syncChannel(YTChannelsWithPlaylists ytChannelsWithPlaylists) {
        YoutubeService ytService = YoutubeService.getInstance();
        YTChannel channelFromDB = ytChannelsWithPlaylists.channel;
        Log.d(TAG, "Sync Channel from YT:" + channelFromDB.getName());

        String channelId = channelFromDB.getChannelId();

        // channel data updated
        Channel channelFromYT = ytService.getChannelDetails(channelId);
        // Result of comparing the stored channel with the fetched one; it decides, together with
        // the two flags below, whether the channel row is rewritten at the end.
        Boolean isChannelUpdated = channelFromDB.isUpdated(channelFromYT);
        boolean newPlaylistAdded = false;
        boolean newVideosAdded = false;
        // Per-channel totals that become the notification lines, as opposed to the booleans, which
        // are stored on the channel row.
        int newVideosCountByChannel = 0;
        int newPlaylistCountByChannel = 0;

        // playlist data updated
        List<YTPlaylist> playlistsFromDB = ytChannelsWithPlaylists.playlists;
        List<Playlist> playlistsFromYT = ytService.getPlaylistByChannels(channelId, null);
        // Keyed by playlist id; every id matched to a stored playlist is removed in the loop
        // below, so whatever remains afterwards exists only on YouTube and is inserted as new.
        Map<String, Playlist> playlistFromYTMap = new HashMap<>();

        if (playlistsFromYT != null) {
            // Create local map
            for (Playlist playlistFromYT : playlistsFromYT) {
                playlistFromYTMap.put(playlistFromYT.getId(), playlistFromYT);
            }

            // When one playlist is removed and another added on YouTube, the counts match, so the
            // flag is also set below when a playlist without a row is stored.
            if(playlistsFromDB.size() < playlistsFromYT.size()) {
                newPlaylistAdded = true;
            }
            // Loop through each playlist from DB and matching it with playlist from YT map and update/delete accordingly
            for (YTPlaylist playlistFromDB : playlistsFromDB) {
                // matching playlist from yt
                Playlist playlistFromYT = playlistFromYTMap.get(playlistFromDB.getPlaylistId());
                // Playlist doesn't exist in yt
                if (playlistFromYT == null) {
                    // A stored playlist whose id YouTube no longer returns is deleted; the
                    // deletion sets no flag and adds to no count.
                    MyTubeDatabase.getDatabase(null).playlistDao().delete(playlistFromDB); // db playlist deleted
                } else {
                    // Playlist exist in yt
                    boolean playlistUpdated = playlistFromDB.isUpdated(playlistFromYT);
                    boolean newVideosAddedToPlaylist = false;
                    Long newVideosCountPerPlaylist = 0L;
                    // Fetch the difference and display on the channel
                    if (playlistFromYT.getContentDetails().getItemCount() > playlistFromDB.getVideosCount()) {
                        newVideosAddedToPlaylist = true;
                        newVideosAdded = true;
                        newVideosCountPerPlaylist = playlistFromYT.getContentDetails().getItemCount() - playlistFromDB.getVideosCount();
                        newVideosCountByChannel += newVideosCountPerPlaylist;
                    }
                    if (playlistUpdated || newVideosAddedToPlaylist) {
                        // update modified metadata of the playlist regardless of whether they have videos or not
                        playlistFromDB.updatePlaylistWithData(playlistFromYT);


                        // The boolean is overwritten on every sync, but the count below is
                        // cumulative: a row already holding 2 unseen videos that gains 3 more ends
                        // at 5 and shows "5 New Video(s)".
                        playlistFromDB.setNewVideosAdded(newVideosAddedToPlaylist);

                        if (newVideosCountPerPlaylist > 0) {
                            playlistFromDB.setNewVideosCount(playlistFromDB.getNewVideosCount()+ newVideosCountPerPlaylist );
                        }
                        // A leftover count keeps the "N New Video(s)" status even when this sync
                        // changed only metadata.
                        if (playlistFromDB.getNewVideosCount() > 0)
                            playlistFromDB.setDisplayStatus(playlistFromDB.getNewVideosCount()+ " New Video(s)");

                        // A failed update is only printed, and the loop continues with the next
                        // playlist.
                        try {
                            MyTubeDatabase.getDatabase(null).playlistDao().updatePlaylist(playlistFromDB);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    playlistFromYTMap.remove(playlistFromDB.getPlaylistId());
                }
            }

            // Add new playlists in db (if any)
            if (playlistFromYTMap.size() > 0) {
                Log.d(TAG, "doSyncChannels: " + playlistFromYTMap.values());
                List<Playlist> newPlaylistsFromYT = new ArrayList<>(playlistFromYTMap.values());
                for (Playlist newPlaylist : newPlaylistsFromYT) {
                    // Each new row is built entirely from the YouTube data, marked "New", and
                    // counted for the notification line.
                    YTPlaylist ytPlaylist = new YTPlaylist();
                    ytPlaylist.updatePlaylistWithData(newPlaylist);
                    ytPlaylist.setDisplayStatus("New");
                    MyTubeDatabase.getDatabase(null).playlistDao().insertPlaylist(ytPlaylist);
                    newPlaylistCountByChannel++;
                }
                newPlaylistAdded = true;
                // A null status, or one that lacks "Playlist", becomes "New Playlist(s)".
                if (channelFromDB.getDisplayStatus() == null || !channelFromDB.getDisplayStatus().contains("Playlist")) {
                    channelFromDB.setDisplayStatus("New Playlist(s)");
                }
            }
            // The channel row is rewritten only if its own data changed or a playlist or video
            // gain was seen; a deleted playlist alone does not qualify.
            if (isChannelUpdated || newPlaylistAdded || newVideosAdded) {
                channelFromDB.updateChannelData(channelFromYT);
                channelFromDB.setNewPlaylistsAdded(newPlaylistAdded);
                channelFromDB.setNewVideosAdded(newVideosAdded);

                if (newVideosAdded) {
                    // Example: the status "New Playlist(s)" becomes "New Playlist(s), Video(s)
                    // Available"; a null, empty or already video-related status is replaced with
                    // "New Video(s) Available".
                    if (channelFromDB.getDisplayStatus() != null && channelFromDB.getDisplayStatus().length() > 0 && !channelFromDB.getDisplayStatus().contains("Video"))
                        channelFromDB.setDisplayStatus(channelFromDB.getDisplayStatus() + ", Video(s) Available");
                    else
                        channelFromDB.setDisplayStatus("New Video(s) Available");

                }  // No new videos!

                // As with playlists, a failed channel update is only printed.
                try {
                    MyTubeDatabase.getDatabase(null).channelDao().updateChannel(channelFromDB);
                } catch (Exception dberror) {
                    dberror.printStackTrace();
                }
            }

            // Update notification array
            if (newVideosCountByChannel > 0) {
                // The list is static and is only appended to here, so it still holds lines from
                // earlier calls until something else empties it.
                Utilities.videoNotificationMessages.add(channelFromDB.getName() + " : " + newVideosCountByChannel + " Video(s)");
            }
            if (newPlaylistCountByChannel > 0) {
                Utilities.videoNotificationMessages.add(channelFromDB.getName() + " : " + newPlaylistCountByChannel + " Playlist(s)");
            }
            // pop up new videos count notification
            if (Utilities.videoNotificationMessages.size() > 0) {
                String videosSummaryText = ytChannelsWithPlaylists.channel.name+ " channel updates";
                sendNotification(YTConstants.NEW_VIDEO_NOTIFICATION,ytChannelsWithPlaylists.channel.name + " channel updated", Utilities.videoNotificationMessages, Utilities.VIDEO_NOTIFICATION_ID, videosSummaryText);
            } else {
                Utilities.videoNotificationMessages.add("No new updates!");
                String videosSummaryText = ytChannelsWithPlaylists.channel.name+ " channel updates";
                sendNotification(YTConstants.NEW_VIDEO_NOTIFICATION,ytChannelsWithPlaylists.channel.name + " has all the latest.", Utilities.videoNotificationMessages, Utilities.VIDEO_NOTIFICATION_ID, videosSummaryText);
            }
        }
    }

    /**
     * Requires a non-empty changedTitles, because its first entry becomes the collapsed content
     * text, and a main activity set in Utilities, whose context builds the manager, intent, icon
     * and ticker; type is passed only to analytics.
     */
    private static void sendNotification(String type, String title, List<String> changedTitles, int notificationId, String summaryText) {
        NotificationManager mNotifyMgr = (NotificationManager) Utilities.getMainActivityContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "mytube-notification-channel";


        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Notification channels exist only from Android 8.0 (API 26); on older versions
        // NotificationCompat ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "MyTube Notifications", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.setDescription("MyTube Channel description");

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // The values alternate pause and vibration in milliseconds: start at once, vibrate for
            // 1000, pause for 500, vibrate for 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);

            mNotifyMgr.createNotificationChannel(notificationChannel);
        }

        Intent notificationIntent = new Intent(Utilities.getMainActivityContext(), SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(Utilities.getMainActivityContext());

        // addParentStack adds the parent activities declared for SplashActivity in the manifest,
        // so Back from the opened screen follows that chain rather than leaving the app.
        stackBuilder.addParentStack(SplashActivity.class);

        stackBuilder.addNextIntent(notificationIntent);

        // The fixed request code 101 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // refreshes its extras, rather than creating a new one for each notification.
        PendingIntent pIntent = stackBuilder.getPendingIntent(101,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.InboxStyle inboxContent = new NotificationCompat.InboxStyle();

        // Each message becomes one line of the expanded inbox view, in list order.
        for (String changedTitle : changedTitles) {
            inboxContent.addLine(changedTitle);
        }

        inboxContent.setBigContentTitle(title);
        inboxContent.setSummaryText(summaryText);

        Drawable drawable = ContextCompat.getDrawable(Utilities.getMainActivityContext(), R.mipmap.ic_logo_toolbar);

        // Requires ic_logo_toolbar to resolve to a bitmap image; the cast fails for any other
        // drawable type.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Utilities.getMainActivityContext(), NOTIFICATION_CHANNEL_ID)
                .setContentIntent(pIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(bitmap)
                .setTicker(Utilities.getMainActivityContext().getString(R.string.app_name))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setSound(alarmSound)
                .setContentText(changedTitles.get(0));

        builder.setStyle(inboxContent);
        builder.setContentIntent(pIntent);
        Log.d(TAG, "sendNotification: " + builder);

        mNotifyMgr.notify(notificationId, builder.build());

        // Records one analytics event with the type, the title and the number of lines shown.
        AnalyticsUtilities.sendEvent("NOTIFICATION-PLAYLIST", "notification_event", type, title, changedTitles.size());

    }

    /**
     * Only channels whose status equals YTConstants.LOADING_PLAYLIST_MESSAGE get a fetch. Each
     * fetch runs on the io scheduler and YTPlaylistObserver receives the results on a new thread,
     * so this method returns before any fetch has finished.
     */
    public static void doSyncPendingChannels() {
        List<YTChannel> channels = MyTubeDatabase.getDatabase(Utilities.getMainActivityContext()).channelDao().getChannelsByNonEmptyStatus();

        for (YTChannel channel : channels) {
            if(channel.getDisplayStatus().equals(YTConstants.LOADING_PLAYLIST_MESSAGE)){
                YoutubeService.getInstance().getPlaylistByChannelsObservable(channel.getChannelId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .subscribeWith(new YTPlaylistObserver(channel));
            }
        }
    }
}
