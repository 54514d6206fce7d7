/*
 * Static helpers for playing a video, either in the app's own player activity or in the YouTube
 * app, checking connectivity, scheduling the repeating alarm handled by AlarmReceiver, formatting
 * ages, durations and counts for display, and clearing stored display statuses. Most helpers reach
 * Android through a static MainActivity reference that setMainActivityContext must fill first. The
 * public notification ids and message lists are static state shared with the sync code, which
 * appends lines and posts under these ids.
 */
package com.projects.mytube.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.projects.mytube.MainActivity;
import com.projects.mytube.R;
import com.projects.mytube.YTPlayerActivity;
import com.projects.mytube.adaptors.VideosAdaptor;
import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.jobs.AlarmReceiver;
import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.modals.YTPlaylist;
import com.projects.mytube.modals.YTVideoItem;
import com.projects.mytube.service.YoutubeService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Utilities {

    private static final String TAG = Utilities.class.getName();

    /**
     * Posting again under the same id replaces the notification already on screen instead of
     * adding another.
     */
    public static int VIDEO_NOTIFICATION_ID = 7;
    public static int PLAYLIST_NOTIFICATION_ID = 27;
    /**
     * Sync code appends summary lines here and passes the whole list to its notification; nothing
     * in this class empties it.
     */
    public static List<String> videoNotificationMessages   = new ArrayList<>();
    public static List<String> playlistNotificationMessages = new ArrayList<>();
    /**
     * Stays null until setMainActivityContext runs; until then, helpers that start activities,
     * show dialogs or read resources through it throw, except getCountry, which catches the
     * exception.
     */
    private static MainActivity mainActivityContext = null;

    public static YoutubeService getYoutubeService(){
        return YoutubeService.getInstance();
    }


    // Play the video in the youtube player
    public static YTVideoItem playVideo(int position, VideosAdaptor listAdapter) {
        // Returns the item at position, or null when offline or when no item is found there. A
        // restricted item is still returned after its dialog has been shown.
        YTVideoItem videoItem = null;
        if (Utilities.isOnline(mainActivityContext)) {
            try {
                videoItem = listAdapter.getItem(position);
            } catch (ArrayIndexOutOfBoundsException error) {
                error.printStackTrace();
            }

            if (videoItem == null) {
                return videoItem;
            }

            if (videoItem.isRestricted() != true) {
                // With continuous play on, the app's player receives the chosen id together with
                // the ids the adapter lists after this position; otherwise the video is handed to
                // the YouTube app.
                if(SettingsUtilities.isContinuousPlayEnabled(Utilities.getMainActivityContext())) {
                    Intent intent = new Intent(mainActivityContext, YTPlayerActivity.class);
                    intent.putExtra("video_id", videoItem.getVideoId());
                    intent.putExtra("api_key", "YOUR_API_KEY");
                    intent.putStringArrayListExtra("next_video_ids", listAdapter.getNextVideoIds(position));
                    getMainActivityContext().startActivity(intent);
                }

                else { // play in youtube
                    playVideoInApp(videoItem.getVideoId());
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Utilities.getMainActivityContext());
                builder.setTitle("Restricted Video");
                builder.setMessage("The uploader has not made this video available in your country (" + Utilities.getCountry() + ")");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();
            }
        } else {
            DialogUtilities.showAlertDialog(getMainActivityContext(), R.string.no_network_title, R.string.no_network_message);
        }
        return videoItem;
    }


    // Play the video in the youtube player
    public static void playVideoInApp(String video_id) {
        // The vnd.youtube scheme is resolved by an installed app; when no app handles it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + video_id));
        getMainActivityContext().startActivity(intent);
    }

    // check if the user is connected to the internet
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any connected active network counts; whether the internet can actually be reached is not
        // tested.
        return (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected());
    }

    // Schedule the inexact repeating alarm handled by AlarmReceiver
    public static void setAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 with no flags yields a matching PendingIntent on every call, so the alarm
        // manager replaces the earlier alarm instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // The first delivery comes about one hour from now on the elapsed-time clock, waking the
        // device, then roughly every four hours; being inexact, the system may batch the
        // deliveries.
        alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
               AlarmManager.INTERVAL_HOUR * 4, alarmIntent);
    }


    /**
     * time_ago is in epoch milliseconds. Each unit is floored from the one before it, and the
     * largest non-zero unit wins; months are 30-day blocks and years are twelve of those, which is
     * 360 days. Example: 45 days gives 6 weeks and 1 month, so the result is "1 month ago". A
     * difference of zero returns "0 second ago".
     */
    public static String getTimeAgo(long time_ago) {

        long seconds = (System.currentTimeMillis() - time_ago) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        long weeks = days / 7;
        long months = days / 30;
        long years = months / 12;

        //Years
        if (years > 0) {
            if (years > 1) {
                return years + " years ago";
            } else {
                return years + " year ago";
            }
        }
        //Months
        else if (months > 0) {
            if (months > 1) {
                return months + " months ago";
            } else {
                return months + " month ago";
            }
        }
        //Weeks
        else if (weeks > 0) {
            if (weeks > 1) {
                return weeks + " weeks ago";
            } else {
                return weeks + " week ago";
            }
        }
        //Days
        else if (days > 0) {
            if (days > 1) {
                return days + " days ago";
            } else {
                return days + " day ago";
            }
        }
        //Hours
        else if (hours > 0) {
            if (hours > 1) {
                return hours + " hours ago";
            } else {
                return hours + " hour ago";
            }
        }
        //Minutes
        else if (minutes > 0) {
            if (minutes > 1) {
                return minutes + " minutes ago";
            } else {
                return minutes + " minute ago";
            }
        }
        // Seconds
        else {
            if (seconds > 1) {
                return seconds + " seconds ago";
            } else {
                return seconds + " second ago";
            }
        }
    }


    /**
     * Picks the SimpleDateFormat pattern matching which of H, M and S the ISO 8601 duration
     * contains, then reads the fields back from a calendar. Example: PT4M13S parses to minute 4
     * and second 13, giving "4:13 Long". Fields are not zero-padded, so PT4M5S gives "4:5 Long".
     * Null, unmatched or unparseable input gives an empty string.
     */
    public static String getVideoDuration(String youtubeDuration) {
        String duration_readable;
        SimpleDateFormat dateFormat;

        if (youtubeDuration == null) {
            return "";
        } else if (youtubeDuration.contains("H") && youtubeDuration.contains("M") && youtubeDuration.contains("S")) {
            dateFormat = new SimpleDateFormat("'PT'hh'H'mm'M'ss'S'");
        } else if (youtubeDuration.contains("H") && youtubeDuration.contains("M")) {
            dateFormat = new SimpleDateFormat("'PT'hh'H'mm'M'");
        } else if (youtubeDuration.contains("H") && youtubeDuration.contains("S")) {
            dateFormat = new SimpleDateFormat("'PT'hh'H'ss'S'");
        } else if (youtubeDuration.contains("M") && youtubeDuration.contains("S")) {
            dateFormat = new SimpleDateFormat("'PT'mm'M'ss'S'");
        } else if (youtubeDuration.contains("M")) {
            dateFormat = new SimpleDateFormat("'PT'mm'M'");
        } else if (youtubeDuration.contains("S")) {
            dateFormat = new SimpleDateFormat("'PT'ss'S'");

        } else{
            return "";
        }

        Date d = null;
        duration_readable = "";

        try {
            d = dateFormat.parse(youtubeDuration);
            Calendar c = new GregorianCalendar();
            c.setTime(d);
            c.setTimeZone(TimeZone.getDefault());

            // Hours appear in the output only when the input has an H component; all other
            // durations are shown as minutes:seconds.
            if (youtubeDuration.contains("H")) {
                duration_readable = c.get(Calendar.HOUR) + ":"
                        + c.get(Calendar.MINUTE) + ":"
                        + c.get(Calendar.SECOND) + " Long";
            } else {
                duration_readable = c.get(Calendar.MINUTE) + ":"
                        + c.get(Calendar.SECOND) + " Long";
            }
        } catch (ParseException error) {
            error.printStackTrace();
        }


        return duration_readable;
    }

    public static String getReadableFormat(long num) {
        // Long.MIN_VALUE has no positive counterpart, so negating it would overflow; shifting it
        // up by one first keeps the negation below valid.
        if(num==Long.MIN_VALUE) return getReadableFormat(Long.MIN_VALUE + 1);
        if(num<0) return "-" + getReadableFormat(-num);
        if(num<1000) return Long.toString(num); //deal with easy case

        // floorEntry takes the largest threshold not above num, so READABLE_SUFFIXES needs a key
        // at or below 1000, otherwise e is null.
        Map.Entry<Long, String> e = YTConstants.READABLE_SUFFIXES.floorEntry(num);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Example for an entry whose key is 1000: 1530 gives 15, which becomes "1.5" plus the
        // suffix; 1000 gives 10, and since 1.0 equals 1 it becomes "1" plus the suffix; 123456
        // gives 1234, which is at least 100 and so becomes "123" plus the suffix. A decimal
        // appears only below ten of a unit.
        long truncated = num / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Returns the country code of the locale in the app's current configuration; any exception,
     * including an unset main activity, leaves the result empty.
     */
    public static String getCountry() {
        String country = "";

        try {
            country = getMainApplicationContext().getResources().getConfiguration().locale.getCountry();
        } catch (Exception ignored) {
        }

        return country;
    }

    /**
     * Masks screenLayout down to its size bits, and both large and xlarge count as a tablet;
     * unlike most helpers here, it needs an instance.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    private boolean isGoogleTv(Context context) {
        return context.getPackageManager().hasSystemFeature("com.google.android.tv");
    }


    /**
     * Sets the display status to null on every category, channel and playlist that the DAOs return
     * as having a non-empty status, writing each row back one at a time in that order.
     */
    public static void clearDisplayStatuses(){
        MyTubeDatabase database = MyTubeDatabase.getDatabase(null);

        // clear category
        List<ChannelCategory> categories = database.categoryDao().getCategoriesByNonEmptyStatus();
        Log.d(TAG, "clearDisplayStatuses: categories "+categories.size());
        for (ChannelCategory category: categories) {
            category.setDisplayStatus(null);
            database.categoryDao().updateCategory(category);
        }

        // clear channels
        List<YTChannel> channels = database.channelDao().getChannelsByNonEmptyStatus();
        Log.d(TAG, "clearDisplayStatuses: channels "+channels.size());
        for (YTChannel channel: channels) {
            channel.setDisplayStatus(null);
            database.channelDao().updateChannel(channel);
        }

        // clear playlists
        List<YTPlaylist> playlists = database.playlistDao().getPlaylistsByNonEmptyStatus();
        Log.d(TAG, "clearDisplayStatuses: playlists "+playlists.size());
        for (YTPlaylist playlist: playlists) {
            playlist.setDisplayStatus(null);
            database.playlistDao().updatePlaylist(playlist);
        }
    }
    // Check if the app container is in foreground or not
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
        return context.getPackageName().equalsIgnoreCase(taskInfo.get(0).topActivity.getPackageName());
    }

    public static int getFrameCountToDisplay(){
        return 2;
    }

    public static MainActivity getMainActivityContext() {
        return mainActivityContext;
    }
    /**
     * Throws NullPointerException until setMainActivityContext has stored an activity.
     */
    public static Context getMainApplicationContext() {
        return mainActivityContext.getApplicationContext();
    }

    /**
     * The activity stays in a static field until the next call replaces it; call this with the
     * current MainActivity before using the helpers above.
     */
    public static void setMainActivityContext(MainActivity mainActivityContext) {
        Utilities.mainActivityContext = mainActivityContext;
    }
}
