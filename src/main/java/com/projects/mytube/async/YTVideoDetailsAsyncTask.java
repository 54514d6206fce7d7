/*
 * Fills duration, view, like and dislike counts and the region restriction flag into the video
 * items held by a VideosAdaptor. In the background it groups the items' video ids into
 * comma-separated batches, fetches details for each batch and matches each returned Video to items
 * by id. The items are changed in place, so no result is passed back, and the adaptor is notified
 * on the main thread.
 */
package com.projects.mytube.async;

import android.os.AsyncTask;

import com.google.api.services.youtube.model.Video;
import com.projects.mytube.adaptors.VideosAdaptor;
import com.projects.mytube.modals.YTVideoItem;
import com.projects.mytube.service.YoutubeService;
import com.projects.mytube.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class YTVideoDetailsAsyncTask extends AsyncTask<Object,Integer,String> {

    private VideosAdaptor videosAdaptor;
    private YoutubeService ytService;

    public YTVideoDetailsAsyncTask(VideosAdaptor videosAdaptor){
        this.videosAdaptor=videosAdaptor;
        ytService = YoutubeService.getInstance();
    }

    @Override
    protected String doInBackground(Object... objects) {
        // The adaptor's own list is updated, so the notify in onPostExecute shows the new values.
        List<YTVideoItem> videoItems = videosAdaptor.getVideoItems();
        populateVideoDetails(videoItems);

        return null;
    }

    @Override
    protected void onPostExecute(String aString) {
            videosAdaptor.notifyDataSetChanged();
    }

    private void populateVideoDetails(List<YTVideoItem> videoItemList) {

        // Group the videoIds into comma separated batches and fetch details such as duration for each batch

        StringBuilder commaSeperatedVideoIds = new StringBuilder();
        List<String> videoIdList = new ArrayList<>();

        //For all videoIds
        for(int x=0;x<videoItemList.size();x++){
            String videoId = videoItemList.get(x).getVideoId();
            commaSeperatedVideoIds.append(videoId);

            // A batch closes on each index that is a positive multiple of 48, with no trailing
            // comma. With 100 items, ids 0 to 48 form the first batch (49 ids), 49 to 96 the
            // second (48 ids), and 97 to 99 the third.
            if(x > 0 && (x%48)==0){
                videoIdList.add(commaSeperatedVideoIds.toString());
                commaSeperatedVideoIds = new StringBuilder();
            }else {
                //Add comma for all
                if(x<videoItemList.size()-1)
                    commaSeperatedVideoIds.append(',');
            }
        }

        // Holds the ids left after the last full batch; it is empty when the list is empty or its
        // last index is a multiple of 48, e.g. 49 items, and then no extra request is made.
        if(commaSeperatedVideoIds.length()>0)
            videoIdList.add(commaSeperatedVideoIds.toString());


        List<Video> videoList =new ArrayList<>();
        for(String videoIds:videoIdList){
            List<Video> videos = ytService.getVideosDetails(videoIds);
            // A batch that returns null adds nothing, and the other batches still count.
            if(videos!=null)
                videoList.addAll(videos);
        }
        populateVideoItemWithDetails(videoItemList, videoList);

    }

    public void populateVideoItemWithDetails(List<YTVideoItem> videoItemList, List<Video> videoList) {
        // Every item is checked against every fetched video, so the cost grows with items times
        // videos.
        for (YTVideoItem videoItem:videoItemList) {
            for (Video video : videoList) {
                    if (videoItem.getVideoId().equals(video.getId())) {
                        videoItem.setDuration(video.getContentDetails().getDuration());
                        if (video.getStatistics().getViewCount() != null)
                            videoItem.setViewCount(video.getStatistics().getViewCount().longValue());
                        if (video.getStatistics().getLikeCount() != null)
                            videoItem.setLikesCount(video.getStatistics().getLikeCount().longValue());
                        if (video.getStatistics().getDislikeCount() != null)
                            videoItem.setDislikesCount(video.getStatistics().getDislikeCount().longValue());
                        // Once a matched video has a region restriction, the inner loop ends after
                        // this block; if it has none, the scan goes on through the remaining
                        // videos.
                        if (video.getContentDetails().getRegionRestriction() != null) {
                            List<String> blockList = video.getContentDetails().getRegionRestriction().getBlocked();
                            // When a blocked list exists, only it is checked: the item is
                            // restricted if the device country is in it, and the allowed list is
                            // never read.
                            if (blockList != null) {
                                if (blockList.contains(Utilities.getCountry())) {
                                    videoItem.setRestricted(true);
                                }
                                break;
                            }
                            List<String> allowedList = video.getContentDetails().getRegionRestriction().getAllowed();
                            if (allowedList != null) {
                                // With an allowed list, the item is restricted if the device
                                // country is not in it.
                                if (!allowedList.contains(Utilities.getCountry())) {
                                    videoItem.setRestricted(true);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
}
