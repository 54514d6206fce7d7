/*
 * Main screen. It sets up the toolbar, a ViewPager of drill-down pages (categories, channels,
 * playlists, videos), a bitmap memory cache, and notification, alarm and sync startup, and it
 * handles the options menu. The pager adapter keeps up to four fragments, each at a fixed index.
 * Each add method either reuses the fragment at its index or inserts a new one, drops the pages
 * deeper than it, calls notifyDataSetChanged and moves the pager there. The adapter, pager, cache
 * and typeface are static so other classes can reach them, which means onCreate must have run
 * before they are used.
 */
package com.projects.mytube;

import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.fragments.CategoriesFragment;
import com.projects.mytube.fragments.ChannelsFragment;
import com.projects.mytube.fragments.PlaylistFragment;
import com.projects.mytube.fragments.VideosFragment;
import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.modals.YTPlaylist;
import com.projects.mytube.rxObservers.YTVideosObserver;
import com.projects.mytube.service.YoutubeService;
import com.projects.mytube.utils.AnalyticsUtilities;
import com.projects.mytube.utils.DialogUtilities;
import com.projects.mytube.utils.Eula;
import com.projects.mytube.utils.SyncUtilities;
import com.projects.mytube.utils.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    public static String TAG = MainActivity.class.getName();
    private ShareActionProvider mShareActionProvider;
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;
    private boolean eulaDisplayed = false;
    public static Typeface typeface;
    /**
     * Shared bitmap cache, sized in kilobytes and created in onCreate; the static helpers below
     * depend on it existing.
     */
    public static LruCache<String, Bitmap> mMemoryCache;
    public static JobScheduler mJobScheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Eula eula = new Eula(this);
        eulaDisplayed = eula.show();
        AnalyticsUtilities.createAnalyticsTracker(this);
        // Going offline only shows a warning, and setup carries on.
        if(!Utilities.isOnline(this)) {
            DialogUtilities.showAlertDialog(this,R.string.no_network_title,R.string.no_network_message);
        }
        setContentView(R.layout.activity_main);
        // The return value is dropped; the call is made here with a real context before any page
        // reads the database.
        MyTubeDatabase.getDatabase(this);
        YTConstants.initConstants();
        // Shared through a static field so fragments can draw icon glyphs from this font.
        typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.mipmap.ic_logo_toolbar);
        setSupportActionBar(toolbar);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());

        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        // For example, a 256 MB heap gives a maxMemory of 262144 KB and a cacheSize of 32768 KB,
        // and a 200x200 ARGB_8888 bitmap (160000 bytes) counts as 156 KB. Integer division makes a
        // bitmap under 1 KB count as 0.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };

        NotificationUtility.createNotificationChannel(this);
        // Registers this activity for static lookups; the menu handlers and the adapter fetch it
        // through getMainActivityContext.
        Utilities.setMainActivityContext(this);
        Utilities.setAlarm(this);
        SyncUtilities.doSyncPendingChannels();
    }


    @Override
    public void onBackPressed() {
        // Back walks the pager one page left, and only on page 0 does the default behavior run.
        if(mViewPager.getCurrentItem()==0) {
            super.onBackPressed();
        }
        else {
            mViewPager.setCurrentItem((mViewPager.getCurrentItem()-1));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.menu_share);
        ShareActionProvider mShareActionProvider =(ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // The provider is handed the intent up front, so the toolbar share action needs no click
        // handling in onOptionsItemSelected.
        mShareActionProvider.setShareIntent(createShareIntent());
        mShareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
            @Override
            public boolean onShareTargetSelected(ShareActionProvider shareActionProvider, Intent intent) {
                // Records the chosen target's package. The provider itself starts the share intent.
                AnalyticsUtilities.sendEvent("share", "share_event", intent.getComponent().getPackageName(), "Share", 1);
                return true;
            }
        });
        return true;
    }

    /**
     * Builds a plain-text ACTION_SEND intent with subject and body from string resources. Both the
     * toolbar provider and the menu_share chooser use it.
     */
    private Intent createShareIntent()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_subject_message));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_message));
        sendIntent.setType("text/plain");
        return sendIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected: menu action fired");
        int id = item.getItemId();
        // Handled items fall through to return true; any other id goes to the superclass.
        switch (id) {
            case R.id.menu_clear_updates:
                // Shows a toast right away, so the user gets feedback even though the statuses are
                // cleared inside Utilities.
                Utilities.clearDisplayStatuses();
                AnalyticsUtilities.sendEvent("MENU-EVENT", "ui_menu_event", "clear_updates_selected", "Clear Updates Menu", 1);
                Toast.makeText(Utilities.getMainActivityContext(), "Updates will be cleared.", Toast.LENGTH_LONG).show();
                break;
            case R.id.menu_exit:
                AnalyticsUtilities.sendEvent("MENU-EVENT", "ui_menu_event", "exit_menu_selected", "Exit Menu", 1);
                finish();
                break;
            case R.id.menu_settings:
                Intent settingsIntent = new Intent(Utilities.getMainActivityContext(), SettingsActivity.class);
                startActivity(settingsIntent);
                AnalyticsUtilities.sendEvent("MENU-EVENT", "ui_menu_event", "settings_menu_selected", "Settings Menu", 1);
                break;

            // Opens a system chooser over the same intent that createShareIntent builds.
            case R.id.menu_share:
                Log.d(TAG, "onOptionsItemSelected: Share mytube");
                startActivity(Intent.createChooser(createShareIntent(), "Shearing Option"));
                AnalyticsUtilities.sendEvent("MENU-EVENT", "ui_menu_event", "share_menu_selected", "Share Menu", 1);

                break;

            case R.id.menu_rate:
                final String myAppLink = "market://details?id=com.projects.mytube";
                // Opens the app's store page through an ACTION_VIEW intent.
                Intent my_app_store_link = new Intent(Intent.ACTION_VIEW, Uri.parse(myAppLink));
                startActivity(my_app_store_link);
                AnalyticsUtilities.sendEvent("MENU-EVENT", "ui_menu_event", "rateit_menu_selected", "RateIt Menu", 1);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
    /**
     * Opens the same screen as the settings menu item, but sends no analytics event.
     */
    public void startPrefActivity() {
        Intent pref = new Intent(this, SettingsActivity.class);
        this.startActivity(pref);
    }



    public static class PlaceholderFragment {
    }

    /*
    Custom In memory cache for bitmaps..
     */
    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // A null key or bitmap is ignored, and an existing entry is kept, so the first bitmap
        // stored under a key stays until it is evicted. The key is checked first because
        // LruCache.get rejects a null key.
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public static Bitmap getBitmapFromMemCache(String key) {
        // Returns null on a miss or after eviction, so callers must be ready to load the image
        // again.
        return mMemoryCache.get(key);
    }

    /**
     * The list index is the page depth: 0 categories, 1 channels, 2 playlists, 3 videos.
     * fragmentList holds only the pages opened so far, so getCount grows as the user drills down
     * and shrinks when deeper pages are dropped.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragmentList = new ArrayList();
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            // Starts with only the categories page.
            fragmentList.add(CategoriesFragment.newInstance(0));
        }

        @Override
        public Fragment getItem(int position) {
            System.out.println("getItem called--"+position);
            // Returns the stored instance rather than creating one, so each page keeps state set
            // through its setters.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Pages 1 and up fill the whole width, and page 0 keeps the superclass width.
            if (position >= 1) {
                return 1.0f;
            } else {
                return super.getPageWidth(position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Categories";
                case 1:
                    return "Channels";
                case 2:
                    return "Playlists";
                case 3:
                    return "videos";
            }
            // Positions outside 0 to 3 have no title.
            return null;
        }
        public void addFragment(Fragment fragment, int currentItem) {
            // List.add(index, ...) shifts later pages and throws when the index is past the
            // current size, so a page can only be added once every shallower page is in the list.
            fragmentList.add(currentItem, fragment);
        }

        public void removeChannelFragment() {
            // Pages are removed from the deepest index down, so each index is still valid when it
            // is removed. For example, with 4 pages, removing 3, 2 and then 1 leaves only
            // categories. With just page 0, nothing happens, not even a page change.
            if(fragmentList.size()>1) {
                if(fragmentList.size()>3) {
                    fragmentList.remove(3);
                }
                if(fragmentList.size()>2) {
                    fragmentList.remove(2);
                }
                if(fragmentList.size()>1) {
                    fragmentList.remove(1);
                }
                notifyDataSetChanged();
                mViewPager.setCurrentItem(0);
            }
        }

        public void addChannelFragment(ChannelCategory category) {
            // An existing channels page is pointed at the new category and the deeper pages are
            // dropped, so the old category's playlists and videos can no longer be reached.
            if(fragmentList.size()>=2) {
                ChannelsFragment channelsFragment = (ChannelsFragment) fragmentList.get(1);
                channelsFragment.setCategory(category);
                if (fragmentList.size() > 3) {
                    fragmentList.remove(3);
                }
                if (fragmentList.size() > 2) {
                    fragmentList.remove(2);
                }
                // Notifying before setCurrentItem lets the pager see the new page count before it
                // moves.
                notifyDataSetChanged();
                mViewPager.setCurrentItem(1);
            }
            else {
                ChannelsFragment channelsFragment = ChannelsFragment.newInstance(1);
                channelsFragment.setCategory(category);
                addFragment(channelsFragment,1);
                notifyDataSetChanged();
                mViewPager.setCurrentItem(1);
            }
        }

        public void addPlaylistFragment(YTChannel channel) {
            // Playlists whose thumbnail contains NO_THUMBNAIL are filtered out. Iterator.remove
            // deletes during the loop without a ConcurrentModificationException.
            List<YTPlaylist> playlistByChannel  = MyTubeDatabase.getDatabase(null).playlistDao().getPlaylistsByChannel(channel.getChannelId());
            Iterator<YTPlaylist> playlistIterator = playlistByChannel.iterator();
            while(playlistIterator.hasNext()) {
                YTPlaylist playlist = playlistIterator.next();
                if(playlist.thumbnail.contains(YTConstants.NO_THUMBNAIL)) {
                     playlistIterator.remove();
                }
            }
            // Reuses the playlists page at index 2 and drops a videos page if one exists,
            // notifying only when the page count changed.
            if(fragmentList.size()>=3) {
               PlaylistFragment playlistFragment = (PlaylistFragment) fragmentList.get(2);
               playlistFragment.setPlaylists(playlistByChannel,channel.getName());
                if(fragmentList.size()==4) {
                    fragmentList.remove(3);
                    notifyDataSetChanged();
                }
                mViewPager.setCurrentItem(2);
            }
            else {
                PlaylistFragment playlistFragment = PlaylistFragment.newInstance(2);
                playlistFragment.setPlaylists(playlistByChannel,channel.getName());
                addFragment(playlistFragment,2);
                notifyDataSetChanged();
                mViewPager.setCurrentItem(2);
            }
        }

        public void addVideosFragment(YTPlaylist playlist,String channelName) {
            // For example, channel "Chan" and playlist "Uploads" give the header "Chan::Uploads".
            String videoHeaderText = channelName+"::"+playlist.getName();
            Log.d(TAG, "addVideosFragment: "+playlist.thumbnail);
            // When offline, a dialog is shown and the pages stay as they were.
            if(Utilities.isOnline(Utilities.getMainApplicationContext())) {
            if(fragmentList.size()>=4) {
                VideosFragment videosFragment = (VideosFragment) fragmentList.get(3);
                // The reused page is emptied first, so the old videos are gone while the request
                // runs. The observer fills it on the main thread, and the network work runs on the
                // io scheduler.
                videosFragment.setPlaylistItems(new ArrayList<>(),videoHeaderText);
                mViewPager.setCurrentItem(3);
                YoutubeService.getInstance().getPlaylistItemsByPlaylistObservable(playlist.playlistId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new YTVideosObserver(videosFragment, videoHeaderText,playlist.getNewVideosCount()));
            }
            else {
               VideosFragment videosFragment = VideosFragment.newInstance(3);
                // The request starts before the page is added; the observer holds the fragment and
                // fills it when the results arrive.
                YoutubeService.getInstance().getPlaylistItemsByPlaylistObservable(playlist.playlistId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new YTVideosObserver(videosFragment, videoHeaderText,playlist.getNewVideosCount()));
                addFragment(videosFragment, 3);
                notifyDataSetChanged();
                mViewPager.setCurrentItem(3);
              }
            }
            else {
                DialogUtilities.showAlertDialog(Utilities.getMainActivityContext(),R.string.no_network_title,R.string.no_network_message);
            }
        }
    }
}
