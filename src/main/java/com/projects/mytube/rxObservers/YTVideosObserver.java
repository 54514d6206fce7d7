/*
 * Turns playlist items from an Rx stream into YTVideoItem rows for VideosFragment while a progress
 * dialog is visible. The dialog is shown as soon as the observer is built and is dismissed on
 * either completion or error. onNext filters, sorts, flags and trims the items before handing them
 * to the fragment. Only onComplete then starts YTVideoDetailsAsyncTask on the fragment's adaptor.
 */
package com.projects.mytube.rxObservers;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.api.services.youtube.model.PlaylistItem;
import com.projects.mytube.R;
import com.projects.mytube.async.YTVideoDetailsAsyncTask;
import com.projects.mytube.fragments.VideosFragment;
import com.projects.mytube.modals.YTVideoItem;
import com.projects.mytube.utils.Utilities;
import com.projects.mytube.utils.YTVideoDateComparatorUtilities;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YTVideosObserver extends DisposableObserver<List<PlaylistItem>> {

    private static final String TAG = YTVideosObserver.class.getName();
    private VideosFragment videosFragment;
    private String videoHeaderText;
    /**
     * Number of leading items, after sorting, that get the "New" display status; it is unboxed in
     * the loop condition, so it must not be null.
     */
    private Long newVideosCount;
    private Dialog processDialog;

    public YTVideosObserver(VideosFragment videosFragment, String videoHeaderText, Long newVideosCount) {
        this.videosFragment = videosFragment;
        this.videoHeaderText = videoHeaderText;
        this.newVideosCount = newVideosCount;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Utilities.getMainActivityContext());
        dialogBuilder.setView(R.layout.progress);
        processDialog = dialogBuilder.create();
        processDialog.show();
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
        processDialog.dismiss();
        new YTVideoDetailsAsyncTask(videosFragment.getVideosAdaptor()).execute();
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError");
        processDialog.dismiss();
    }

    @Override
    public void onNext(List<PlaylistItem> list) {
        Log.d(TAG, "onNext playlist - " + list.size());
        List<YTVideoItem> newList = new ArrayList<>();
        for (PlaylistItem item : list) {
            // Private items are dropped. Of the rest, only those with a default thumbnail are
            // added, since the thumbnail URL, upload time and relative publish text are all set
            // inside that check.
            if (!item.getStatus().getPrivacyStatus().equals("private")) {
                YTVideoItem ytVideoItem = new YTVideoItem();
                ytVideoItem.setVideoId(item.getContentDetails().getVideoId());
                ytVideoItem.setName(item.getSnippet().getTitle());
                ytVideoItem.setDescription(item.getSnippet().getDescription());
                ytVideoItem.setStatus(item.getStatus().getPrivacyStatus());
                if (item.getSnippet().getThumbnails() != null && item.getSnippet().getThumbnails().getDefault() != null) {
                    ytVideoItem.setThumbnail(item.getSnippet().getThumbnails().getDefault().getUrl());
                    ytVideoItem.setUploadTime(item.getContentDetails().getVideoPublishedAt());
                    ytVideoItem.setPublishedAt(Utilities.getTimeAgo(ytVideoItem.getUploadTime().getValue()));
                    newList.add(ytVideoItem);
                }
            }
        }

        Collections.sort(newList, new YTVideoDateComparatorUtilities());

        // Flags are applied before the cut to 50: with 60 items and newVideosCount 3, the first
        // three are marked and items 51 to 60 are discarded. A count above 50 leaves at most 50
        // flagged.
        for (int index = 0 ; index < newVideosCount && index < newList.size(); ++ index) {
            newList.get(index).setDisplayStatus("New");
        }
        if (newList.size() > 50) {
            // subList returns a view backed by the sorted list, not a separate copy.
            newList = newList.subList(0 , 50);
        }
        videosFragment.setPlaylistItems(newList, videoHeaderText);
    }
}
