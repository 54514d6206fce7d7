/*
 * Shows a progress dialog, then loads a playlist's items in the background, skips private items
 * and items without a default thumbnail, and turns the rest into YTVideoItems with upload time and
 * a time-ago text. The list is sorted with YTVideoDateComparatorUtilities, its leading items are
 * marked New, and it is cut to 50. On the main thread the list and header text go to the fragment,
 * the dialog is dismissed, and a YTVideoDetailsAsyncTask on the fragment's adaptor fills in
 * durations and counts. Callers pass the playlist id as a String and the new-video count as a
 * Long.
 */
package com.projects.mytube.async;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.api.services.youtube.model.PlaylistItem;
import com.projects.mytube.R;
import com.projects.mytube.fragments.VideosFragment;
import com.projects.mytube.modals.YTVideoItem;
import com.projects.mytube.service.YoutubeService;
import com.projects.mytube.utils.Utilities;
import com.projects.mytube.utils.YTVideoDateComparatorUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YTVideosAsyncTask extends AsyncTask<Object,Integer,List<YTVideoItem>> {

    private static final String TAG = YTVideosAsyncTask.class.getName();

    /**
     * Created and shown in onPreExecute on the main thread, and dismissed in onPostExecute.
     */
    Dialog processDialog;

    private VideosFragment videosFragment;
    private YoutubeService ytService;

    private String videoHeaderText;

    public YTVideosAsyncTask(VideosFragment videosFragment, YoutubeService ytService, String videoHeaderText){
        this.videosFragment=videosFragment;
        this.ytService=ytService;
        this.videoHeaderText = videoHeaderText;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is built on the main activity context that Utilities provides, not on the
        // fragment.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Utilities.getMainActivityContext());
        dialogBuilder.setView(R.layout.progress);
        processDialog = dialogBuilder.create();
        processDialog.show();
    }

    @Override
    protected List<YTVideoItem> doInBackground(Object... objects) {
        Log.d(TAG,"doInBackground: Searching for playlistitems--"+objects[0]);
        String playlistId= (String) objects[0];
        Long newVideosCount= (Long) objects[1];
        List<YTVideoItem> videoItems = new ArrayList<>();
        // A null second argument is passed with the playlist id.
        List<PlaylistItem> playlistItems = ytService.getPlaylistItemsByPlaylist(playlistId,null);
        for(PlaylistItem playlistItem: playlistItems){
            if(playlistItem.getStatus().getPrivacyStatus().equals("private"))
                continue;

            YTVideoItem ytVideoItem = new YTVideoItem();
            ytVideoItem.setVideoId(playlistItem.getContentDetails().getVideoId());
            ytVideoItem.setName(playlistItem.getSnippet().getTitle());
            ytVideoItem.setDescription(playlistItem.getSnippet().getDescription());
            ytVideoItem.setStatus(playlistItem.getStatus().getPrivacyStatus());
            // Upload time and the time-ago text are set only inside this branch, so only items
            // with a default thumbnail are added.
            if(playlistItem.getSnippet().getThumbnails() != null && playlistItem.getSnippet().getThumbnails().getDefault()!=null) {
                ytVideoItem.setThumbnail(playlistItem.getSnippet().getThumbnails().getDefault().getUrl());
                ytVideoItem.setUploadTime(playlistItem.getContentDetails().getVideoPublishedAt());
                // getTimeAgo receives the upload time as milliseconds from DateTime.getValue.
                ytVideoItem.setPublishedAt(Utilities.getTimeAgo(ytVideoItem.getUploadTime().getValue()));
                videoItems.add(ytVideoItem);
            }
        }

        Collections.sort(videoItems, new YTVideoDateComparatorUtilities());
        // The list is sorted first so the "New" marks fall on the first newVideosCount items in
        // sorted order. newVideosCount must be non-null; it counts skipped items too, so the list
        // size bounds it.
        for(int i=0;i<newVideosCount && i<videoItems.size();i++){
            videoItems.get(i).setDisplayStatus("New");
        }

        // The cut happens after marking, so with 60 items and a count of 55 only the first 50
        // marked items remain; subList returns a view of the sorted list.
        if(videoItems.size()>50)
        videoItems = videoItems.subList(0,50);

        return videoItems;
    }

    @Override
    protected void onPostExecute(List<YTVideoItem> videoItems) {
        Log.d(TAG,"Results: VideoItems count :"+ videoItems.size());
        videosFragment.setPlaylistItems(videoItems,videoHeaderText);
        if(processDialog!=null)
            processDialog.dismiss();

        //Need to get Video Details like duration
        YTVideoDetailsAsyncTask ytVideoDetailTask = new YTVideoDetailsAsyncTask(videosFragment.getVideosAdaptor());
        ytVideoDetailTask.execute();
    }
}
