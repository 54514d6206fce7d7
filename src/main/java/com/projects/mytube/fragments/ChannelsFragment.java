/*
 * Lists the channels of one selected category and handles taps and context-menu actions on them.
 * setCategory stores the category and calls updateChannels. That method fills the adapter at once
 * from a direct query and then observes a LiveData for the category, so later database changes
 * refill the list. updateChannels does nothing until onCreateView has made the view model, and
 * onCreateView calls it itself, so a category must be set before the view is made. Moving or
 * deleting a channel writes to the database, refreshes the list, and deletes the old category once
 * it has no channels left, which also sends the pager to its first page.
 */
package com.projects.mytube.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.util.DateTime;
import com.projects.mytube.MainActivity;
import com.projects.mytube.R;
import com.projects.mytube.adaptors.ChannelViewAdaptor;
import com.projects.mytube.adaptors.ChannelsAdaptor;
import com.projects.mytube.async.YTSyncChannelTask;
import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTChannelsWithPlaylists;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.utils.AnalyticsUtilities;
import com.projects.mytube.utils.Utilities;
import com.projects.mytube.viewModals.ChannelViewModal;

import java.util.ArrayList;
import java.util.List;

public class ChannelsFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    private static final String TAG = ChannelsFragment.class.getName();

    /**
     * Class-wide reference that every newInstance call overwrites, so it names only the latest
     * instance.
     */
    private static ChannelsFragment fragment = null;

    public ChannelsAdaptor channelsAdaptor;
    private List<YTChannelsWithPlaylists> channels = new ArrayList<YTChannelsWithPlaylists>();
    private ChannelCategory category;

    private RecyclerView rChannelsView;
    private TextView emptyChannelsTextView;
    private ChannelViewAdaptor channelViewAdaptor;
    private ChannelViewModal channelViewModel;
    /**
     * The LiveData observed at the moment, kept so the next updateChannels can remove its
     * observers before switching category.
     */
    private LiveData<List<YTChannelsWithPlaylists>> channelsToDisplay;

    public TextView header;

    /**
     * Group and item ids for the context menu. Menu.FIRST is 1, so the three items get ids 1, 2
     * and 3.
     */
    static final int FRAGMENT_GROUPID = 30;
    static final int MENU_SYNC_NOW= Menu.FIRST;
    static final int MENU_CHANGE_CATEGORY= Menu.FIRST+1;
    static final int MENU_DELETE= Menu.FIRST+2;
    /**
     * Returns a new instance of this fragment.
     */
    public static ChannelsFragment newInstance(int sectionNumber) {
        // Unlike the other fragments' factories, this one leaves the arguments bundle empty.
        fragment = new ChannelsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ChannelsFragment() {
    }

    public ChannelCategory getCategory() {
        return category;
    }

    /**
     * Setting the category reloads the list at once if the view already exists.
     */
    public void setCategory(ChannelCategory category) {
        this.category = category;
        updateChannels();
    }

    public void updateChannels() {

        // header is null until onCreateView runs. Once it is set, category must be non-null or
        // getName fails.
        if(header != null) {
            header.setText(this.category.getName() + " Channels");
        }

        // Before onCreateView the view model is null, so only the field is stored; the call from
        // onCreateView then loads the list.
        if (channelViewModel != null) {
                // An anonymous observer can only capture an effectively final local, so the
                // current category is copied here.
                final ChannelCategory selectedCategory = this.category;
                // The observer of the category shown before is dropped, so only this one refills.
                if (channelsToDisplay != null)
                    channelsToDisplay.removeObservers(getActivity());
                channelsToDisplay = channelViewModel.getAllChannelsByCategory(selectedCategory.getCategoryId());

                // Fills the adapter at once so the list shows without waiting for the first
                // LiveData emission. The observer sets the list and empty-text visibility again.
                List<YTChannelsWithPlaylists> channelsByCategory = channelViewModel.getAllChannelsByCategoryId(selectedCategory.getCategoryId());
                channelViewAdaptor.channelsWithPlaylists.clear();
                channelViewAdaptor.channelsWithPlaylists.addAll(channelsByCategory);
                channelViewAdaptor.notifyDataSetChanged();
                if (!channelsByCategory.isEmpty()) {
                    rChannelsView.setVisibility(View.VISIBLE);
                    emptyChannelsTextView.setVisibility(View.GONE);
                } else {
                    rChannelsView.setVisibility(View.GONE);
                    emptyChannelsTextView.setVisibility(View.VISIBLE);
                }

                // The activity is the lifecycle owner, so this observer lasts until the activity
                // is destroyed or the next updateChannels removes it. The emitted list is used
                // only for logging; the direct query runs again to refill the adapter.
                channelsToDisplay.observe(getActivity(), new Observer<List<YTChannelsWithPlaylists>>() {
                    @Override
                    public void onChanged(@Nullable List<YTChannelsWithPlaylists> channels) {
                        // size() is called with no null check, so the LiveData must emit a
                        // non-null list.
                        Log.d(TAG, "onChanged: "+channels.size());
                        List<YTChannelsWithPlaylists> channelsByCategory = channelViewModel.getAllChannelsByCategoryId(selectedCategory.getCategoryId());
                        channelViewAdaptor.channelsWithPlaylists.clear();
                        channelViewAdaptor.channelsWithPlaylists.addAll(channelsByCategory);
                        channelViewAdaptor.notifyDataSetChanged();
                        // Uses the same visibility rule as the first fill: no channels hides the
                        // list and shows the empty text.
                        rChannelsView.setVisibility(channelsByCategory.isEmpty() ? View.GONE : View.VISIBLE);
                        emptyChannelsTextView.setVisibility(channelsByCategory.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.channels_view, container, false);

        header = rootView.findViewById(R.id.header);

        rChannelsView = rootView.findViewById(R.id.channel_listview);
        // This fragment is passed twice, matching the two adapter listener interfaces it
        // implements.
        channelViewAdaptor = new ChannelViewAdaptor(new ArrayList<>(), getContext(), this, this);
        rChannelsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyChannelsTextView = rootView.findViewById(R.id.emptyChannelsTitle);
        rChannelsView.setItemAnimator(null);
        rChannelsView.setAdapter(channelViewAdaptor);

        // Must come before updateChannels, which returns early while the view model is null.
        channelViewModel = ViewModelProviders.of(this).get(ChannelViewModal.class);

        // Loads the channels of the category that was set earlier. That category must be non-null
        // here, because header is now set and its name is read.
        updateChannels();
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YTChannelsWithPlaylists channel = channelViewAdaptor.getChannelAt(position);
        // While a channel's display status equals the loading-playlist message, a tap only shows a
        // toast. Otherwise its playlists open in the pager, its touch time is set to now, its
        // status is cleared, and the channel is written back.
        if(channel.channel.getDisplayStatus() != null && channel.channel.getDisplayStatus().equals(YTConstants.LOADING_PLAYLIST_MESSAGE)) {
            Toast.makeText(getActivity(), "Loading playlists for " + channel.channel.getName() + ". Please wait!", Toast.LENGTH_LONG).show();
        } else {
            MainActivity.mSectionsPagerAdapter.addPlaylistFragment(channel.channel);
            channel.channel.setTouched(new DateTime(System.currentTimeMillis()));
            channel.channel.setDisplayStatus(null);
            MyTubeDatabase.getDatabase(null).channelDao()
                    .updateChannel(channel.channel);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Returning true consumes the long click, so nothing else reacts to it; the menu items
        // come from onCreateContextMenu.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // All three items have order 0, so they show in the order they are added.
        menu.add(FRAGMENT_GROUPID, MENU_SYNC_NOW, 0, "Get Latest");
        menu.add(FRAGMENT_GROUPID, MENU_CHANGE_CATEGORY, 0, "Change Category");
        menu.add(FRAGMENT_GROUPID, MENU_DELETE, 0, "Delete");
    }

    /**
     * Chooses the action by exact title text rather than by item id. Any other title does nothing,
     * and true is returned in every case.
     */
    public boolean onContextItemSelected(String menuItemName, int position) {
        if(menuItemName.equals("Change Category")) {
            showChangeCategoryDialog(this, position);
        } else if(menuItemName.equals("Delete Channel")) {
            showDeleteConfirmation(this, position);
        } else if(menuItemName.equals("Get Latest From YouTube")) {
            syncChannelNow(this, position);
        }
        return true;
    }

    public void syncChannelNow(ChannelsFragment chFragment, int position) {

        Utilities.videoNotificationMessages.clear();
        YTChannelsWithPlaylists channelsWithPlaylists = channelViewAdaptor.getChannelAt(position);
        new YTSyncChannelTask().execute(channelsWithPlaylists);
        Toast.makeText(Utilities.getMainActivityContext(),"Started updating from YouTube, You will receive notification when complete.", Toast.LENGTH_LONG).show();
    }

    /**
     * The category id is read before the delete because it is needed afterwards to check whether
     * the category has become empty.
     */
    public void removeChannel(int position) {
        MyTubeDatabase db = MyTubeDatabase.getDatabase(this.getContext());
        YTChannelsWithPlaylists channelsWithPlaylists = channelViewAdaptor.getChannelAt(position);
        // intValue unboxes the Long, so the channel must have a non-null category id.
        int categoryId = channelsWithPlaylists.channel.getCategoryId().intValue();
        AnalyticsUtilities.sendEvent("REMOVE-CHANNEL", "ui_channel", "Channel Deleted", channelsWithPlaylists.channel.getName(), 1);
        db.channelDao().delete(channelsWithPlaylists.channel);
        updateChannels();
        removeCategoryAndNavigateHome(categoryId, db);
    }

    public void changeChannelCategory(int channelPosition, String newCategoryName) {
        MyTubeDatabase db = MyTubeDatabase.getDatabase(this.getContext());

        YTChannelsWithPlaylists channelsWithPlaylists = channelViewAdaptor.getChannelAt(channelPosition);
        YTChannel channel = channelsWithPlaylists.channel;
        // The old category id is kept before the channel is moved, so the old category can be
        // checked for emptiness afterwards.
        Long currentCategoryId = channel.categoryId;
        ChannelCategory category = db.categoryDao().getCategoryByName(newCategoryName);

        // An unknown name creates a new category, stamped with the current time. It is then read
        // back by name so the object carries the id that the database stored.
        if(category == null) {
            category = new ChannelCategory();
            category.setName(newCategoryName);
            category.setUpdatedAt(new DateTime(System.currentTimeMillis()));
            db.categoryDao().insertCategory(category);
            category = db.categoryDao().getCategoryByName(newCategoryName);
        }

        // The channel is moved, the list refreshed, the old category checked and a toast shown
        // only when the category differs. Choosing the channel's current category changes nothing.
        if(channel.categoryId != category.getCategoryId()) {
            channel.setCategoryId(category.getCategoryId());
            db.channelDao().updateChannel(channel);
            updateChannels();
            removeCategoryAndNavigateHome(currentCategoryId.intValue(), db);
            Toast.makeText(this.getContext(), channel.getName()+ " category changed to "+newCategoryName, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Example: moving the last channel out of a category makes the count 0. The category is then
     * deleted, an analytics event is sent, the pager adapter is told its data changed, and the
     * pager jumps to page 0. A count above zero does nothing.
     */
    public void removeCategoryAndNavigateHome(int categoryId, MyTubeDatabase db) {
        int channelCountByCategory = db.channelDao().getChannelCountByCategory(categoryId);
        if(channelCountByCategory == 0) {
            ChannelCategory categoryObj = db.categoryDao().getCategoryById(categoryId);
            AnalyticsUtilities.sendEvent("CATEGORY-REMOVED", "ui_category", "category removed", categoryObj.getName(), 1);

            db.categoryDao().delete(categoryObj);
            MainActivity.mSectionsPagerAdapter.notifyDataSetChanged();
            MainActivity.mViewPager.setCurrentItem(0);
        }
    }

    public void showChangeCategoryDialog(ChannelsFragment chFragment, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select New Category");
        // -1 leaves no item preselected. Tapping a name applies the change at once and closes the
        // dialog, since there is no confirm button.
        builder.setSingleChoiceItems(YTConstants.CHANNEL_CATEGORY_NAMES, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The tapped index points into the same array the dialog shows, so it always maps
                // to a listed name.
                String selectedCategoryName = YTConstants.CHANNEL_CATEGORY_NAMES[item];
                chFragment.changeChannelCategory(position, selectedCategoryName);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * "Yes" removes the channel at the position given; "No" only cancels the dialog.
     */
    public void showDeleteConfirmation(ChannelsFragment chFragment, int positionSelected) {
        new AlertDialog.Builder(chFragment.getContext())
                .setMessage("Delete Channel, Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        chFragment.removeChannel(positionSelected);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }
}
