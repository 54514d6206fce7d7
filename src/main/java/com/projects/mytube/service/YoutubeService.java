/*
 * Wraps one YouTube Data API client, built once and shared through getInstance, and offers
 * blocking fetches for a channel search, one channel's details, a channel's playlists, a
 * playlist's items and a batch of video details. Every fetch runs its request on the calling
 * thread, logs an IOException and returns null for it, so callers must tell null (failure) apart
 * from an empty list. The two paging fetches follow nextPageToken in pages of 50 and gather every
 * page into one list. Each Observable variant wraps its blocking fetch in fromCallable, so the
 * request runs only on subscription, on whatever scheduler the subscriber picks.
 */
package com.projects.mytube.service;

import android.util.Log;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeRequestInitializer;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.projects.mytube.modals.YTConstants;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The one client of the YouTube Data API v3. Its address is YTConstants.YOUTUBE_API_URL unless the
 * system property youtube.api.url names another. Every fetch returns null when it fails.
 */
public class YoutubeService {
    /**
     * Log tag; it is the fully qualified class name, not the simple name.
     */
    private static final String TAG = YoutubeService.class.getName();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static YoutubeService instance;
    /**
     * Configured once in the constructor and used by every fetch below.
     */
    private final YouTube youtube;

    /**
     * Private, so getInstance is the only way to get a client.
     */
    private YoutubeService() {
        // The property is read only here, when the singleton is built, so changing youtube.api.url
        // after the first getInstance call has no effect.
        String apiUrl = System.getProperty("youtube.api.url", YTConstants.YOUTUBE_API_URL);
        // The client's own paths start with "youtube/v3/", so the root is the address without it.
        youtube = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setApplicationName("MyTube")
                .setRootUrl(apiUrl.replace("youtube/v3", ""))
                .setYouTubeRequestInitializer(new YouTubeRequestInitializer(YTConstants.YOUTUBE_API_KEY))
                .build();
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot each build a client.
     */
    public static synchronized YoutubeService getInstance() {
        if (instance == null) {
            instance = new YoutubeService();
        }
        return instance;
    }

    /**
     * Returns only the first page of matches, capped at YOUTUBE_NUMBER_OF_CHANNELS_RETURNED, with
     * just the snippet part of each result.
     */
    public List<SearchResult> searchChannels(String query) {
        try {
            return youtube.search().list(Collections.singletonList("snippet"))
                    .setQ(query)
                    .setType(Collections.singletonList("channel"))
                    .setMaxResults(YTConstants.YOUTUBE_NUMBER_OF_CHANNELS_RETURNED)
                    .execute().getItems();
        } catch (IOException e) {
            // The error is logged only, and the caller sees null.
            Log.e(TAG, "searchChannels: " + e.getMessage());
            return null;
        }
    }

    /**
     * Deferred: the search runs when the Observable is subscribed, not when this method is called.
     */
    public Observable<List<SearchResult>> searchChannelsObservable(String query) {
        return Observable.fromCallable(() -> searchChannels(query));
    }

    /**
     * Asks for snippet, statistics and status of a single channel id.
     */
    public Channel getChannelDetails(String channelId) {
        try {
            List<Channel> channels = youtube.channels().list(Arrays.asList("snippet", "statistics", "status"))
                    .setId(Collections.singletonList(channelId))
                    .execute().getItems();
            // An unknown id gives a null or empty item list, and both become null here, the same
            // value a network failure gives.
            return channels == null || channels.isEmpty() ? null : channels.get(0);
        } catch (IOException e) {
            Log.e(TAG, "getChannelDetails: " + e.getMessage());
            return null;
        }
    }

    /**
     * Every page of the channel's playlists, from pageToken (null for the first page) on.
     */
    public List<Playlist> getPlaylistByChannels(String channelId, String pageToken) {
        // Pages are accumulated here; if any page fails, the pages already fetched are discarded
        // and null is returned.
        List<Playlist> playlists = new ArrayList<>();
        try {
            do {
                // On the first pass pageToken is null, which leaves the token parameter unset, so
                // the server starts from page one.
                PlaylistListResponse response = youtube.playlists().list(Arrays.asList("snippet", "status", "contentDetails"))
                        .setChannelId(channelId).setMaxResults(50L).setPageToken(pageToken).execute();
                playlists.addAll(response.getItems());
                // A null next token means the last page has been read, which ends the loop.
                pageToken = response.getNextPageToken();
            } while (pageToken != null);
            return playlists;
        } catch (IOException e) {
            Log.e(TAG, "getPlaylistByChannels: " + e.getMessage());
            return null;
        }
    }

    /**
     * Always starts from the first page, so the result holds every playlist of the channel.
     */
    public Observable<List<Playlist>> getPlaylistByChannelsObservable(String channelId) {
        return Observable.fromCallable(() -> getPlaylistByChannels(channelId, null));
    }

    /**
     * Every page of the playlist's items, from pageToken (null for the first page) on.
     */
    public List<PlaylistItem> getPlaylistItemsByPlaylist(String playlistId, String pageToken) {
        List<PlaylistItem> playlistItems = new ArrayList<>();
        try {
            do {
                PlaylistItemListResponse response = youtube.playlistItems().list(Arrays.asList("snippet", "contentDetails", "status"))
                        .setPlaylistId(playlistId).setMaxResults(50L).setPageToken(pageToken).execute();
                playlistItems.addAll(response.getItems());
                pageToken = response.getNextPageToken();
            } while (pageToken != null);
            return playlistItems;
        } catch (IOException e) {
            Log.e(TAG, "getPlaylistItemsByPlaylist: " + e.getMessage());
            return null;
        }
    }

    public Observable<List<PlaylistItem>> getPlaylistItemsByPlaylistObservable(String playlistId) {
        return Observable.fromCallable(() -> getPlaylistItemsByPlaylist(playlistId, null));
    }

    /**
     * The ids arrive already joined with commas and are sent as one id value, so one call covers
     * the whole batch the caller built.
     */
    public List<Video> getVideosDetails(String commaSeparatedVideoIds) {
        try {
            // Only contentDetails and statistics are requested, which is all the callers read from
            // the returned videos.
            return youtube.videos().list(Arrays.asList("contentDetails", "statistics"))
                    .setId(Collections.singletonList(commaSeparatedVideoIds))
                    .execute().getItems();
        } catch (IOException e) {
            Log.e(TAG, "getVideosDetails: " + e.getMessage());
            return null;
        }
    }
}
