/*
 * Full-screen YouTube player. It reads a video id, an API key and a list of video ids from the
 * launching intent, and starts the player view with the key. On success it loads either the single
 * video or the whole list, depending on the continuous-play setting. Only the playlist listener is
 * registered on the player, so the state and playback callbacks here are not hooked up by this
 * class. When a loaded list ends, the activity finishes.
 */
package com.projects.mytube;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.projects.mytube.utils.SettingsUtilities;

import java.util.List;

public class YTPlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener,YouTubePlayer.PlaylistEventListener,YouTubePlayer.PlaybackEventListener {
    private String videoId=null;
    private String apiKey = null;
    private List<String> nextVideos = null;
    private  YouTubePlayer youTubePlayer = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole activity window, in addition to the player's own
        // fullscreen mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.youtube_player_view);
        videoId = getIntent().getStringExtra("video_id");
        apiKey = getIntent().getStringExtra("api_key");
        // Null when the intent has no "next_video_ids" extra.
        nextVideos = getIntent().getStringArrayListExtra("next_video_ids");
        YouTubePlayerView youTubeView = findViewById(R.id.youtube_player);
        // Initialization is asynchronous, and the result arrives in onInitializationSuccess or
        // onInitializationFailure.
        youTubeView.initialize(apiKey, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        // Registered so that onPlaylistEnded can close the activity once a loaded list finishes.
        youTubePlayer.setPlaylistEventListener(this);
        youTubePlayer.setFullscreen(true);
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setShowFullscreenButton(true);
        // With continuous play on, loadVideos plays the ids in order starting with the first, and
        // videoId is not used.
        if(SettingsUtilities.isContinuousPlayEnabled(this)) {
            youTubePlayer.loadVideos(nextVideos);
        }
        else {
            youTubePlayer.loadVideo(videoId);
        }

    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult error) {
        // A failure only shows the error in a toast, and the activity stays open with no player.
        Toast.makeText(this, "Oh no! " + error.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPlaying() {
        System.out.println("onPlaying");

    }

    @Override
    public void onPaused() {
        System.out.println("onPaused");

    }

    @Override
    public void onStopped() {
        System.out.println("onStopped");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBuffering(boolean b) {
        System.out.println("onPaused");
    }

    @Override
    public void onSeekTo(int i) {
        System.out.println("onPaused");
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, and finish() then closes the activity explicitly.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onVideoEnded() {
        System.out.println("onVideoEnded");

    }

    @Override
    public void onVideoStarted() {
        System.out.println("onVideoStarted");

    }

    @Override
    public void onLoading() {
        System.out.println("onLoading");

    }

    @Override
    public void onLoaded(String s) {
        System.out.println("onLoaded");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        System.out.println("onError");
    }

    @Override
    public void onAdStarted() {
        System.out.println("onAdStarted");

    }

    @Override
    public void onPlaylistEnded() {
        // Called when playback reaches the end of the loaded list; closing here returns the user
        // to the previous screen.
        finish();
    }

    @Override
    public void onNext() {
        System.out.println("onNext");
    }

    @Override
    public void onPrevious() {
        System.out.println("onPrevious");
    }
}
