/*
 * Shows a single-choice list of category names for one channel, and on OK stores the chosen
 * category if no row with that name exists yet, starts a background fetch of the channel's details
 * into it, and resets the categories screen's search box. The caller sets the channel id and the
 * target fragment, and passes a "position" argument for the initially checked row. onCreateDialog
 * reads the target fragment back and restores the channel id that onSaveInstanceState wrote, so
 * the OK listener has both after a recreation.
 */
package com.projects.mytube;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.api.client.util.DateTime;
import com.projects.mytube.async.YTChannelDetailsAsyncTask;
import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.fragments.CategoriesFragment;
import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.utils.AnalyticsUtilities;

public class CategorySelectDialog extends DialogFragment {
    /**
     * Id of the channel being categorized; it is the first argument to the details task and is
     * saved under "channel_id".
     */
    public String selectedChannelId;
    /**
     * setCategoriesFragment must be called before OK is pressed, because the listener uses its
     * context and search view. It is kept as the target fragment, which onCreateDialog reads, so a
     * recreated dialog finds it too.
     */
    public CategoriesFragment categoriesFragment;
    public void setCategoriesFragment(CategoriesFragment categoriesFragment) {
        setTargetFragment(categoriesFragment, 0);
    }
    public String getSelectedChannelId() {
        return selectedChannelId;
    }

    public void setSelectedChannelId(String selectedChannelId) {
        this.selectedChannelId = selectedChannelId;
    }

    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        final String LOG = DialogInterface.class.getName();

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The checked index is into CHANNEL_CATEGORY_NAMES, because the builder filled the
            // list from that same array.
            AlertDialog alert = (AlertDialog) dialog;
            int position = alert.getListView().getCheckedItemPosition();
            Log.d(LOG, "onClick: selected item :"+YTConstants.CHANNEL_CATEGORY_NAMES[position]);
            ChannelCategory category = new ChannelCategory();
            category.setName(YTConstants.CHANNEL_CATEGORY_NAMES[position]);
            category.setUpdatedAt(new DateTime(System.currentTimeMillis()));
            // The count check keeps names unique: when the name is already stored, nothing is
            // inserted and no analytics event is sent, but the channel is still assigned to that
            // category below.
            if( MyTubeDatabase.getDatabase(categoriesFragment.getContext()).categoryDao().getCategoriesCountByName(category.getName())==0) {
                MyTubeDatabase.getDatabase(categoriesFragment.getContext()).categoryDao().insertCategory(category);
                AnalyticsUtilities.sendEvent("select_content", "ui_category", "new_category_added", category.getName(), 1);
            }
            // Started once the category is stored, because the task looks it up by name.
            new YTChannelDetailsAsyncTask().execute(selectedChannelId, YTConstants.CHANNEL_CATEGORY_NAMES[position]);

            // Clearing the query without submitting it (false) and dropping focus returns the
            // search box to its empty state once the channel is placed.
            categoriesFragment.channelSearch.setQuery("",false);
            categoriesFragment.channelSearch.clearFocus();
            Toast.makeText(categoriesFragment.getContext(),"New channel added in category: "+category.getName(),Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read here, so a dialog made again after its activity was recreated has both.
        categoriesFragment = (CategoriesFragment) getTargetFragment();
        if (savedInstanceState != null)
            selectedChannelId = savedInstanceState.getString("channel_id");
        // "position" must be in the arguments; for example, 2 checks the third name when the
        // dialog opens.
        int position = getArguments().getInt("position");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Category for channel");
        // A null item listener lets a tap move the check mark only; the choice is read when OK is
        // pressed.
        builder.setSingleChoiceItems(YTConstants.CHANNEL_CATEGORY_NAMES, position, null);
        builder.setPositiveButton("OK", positiveListener);
        // A null listener on Cancel just dismisses the dialog, and nothing is stored.
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreateDialog reads back.
        outState.putString("channel_id", selectedChannelId);
    }
}
