/*
 * Shows each category with its channels as a RecyclerView row: an icon string resolved at runtime
 * from the category name, the name, the channel count, and how many of its channels carry a
 * non-empty display status. A row click reads the name shown in the row, loads that category from
 * the database, opens a channel fragment for it through MainActivity's pager adapter, then stamps
 * and saves its touched time. addItems replaces the rows and keeps only categories that have at
 * least one channel. The context lives in a static field, so every instance uses whichever context
 * was passed to the newest constructor.
 */
package com.projects.mytube.adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.api.client.util.DateTime;
import com.projects.mytube.MainActivity;
import com.projects.mytube.R;
import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.modals.CategoryWithChannels;
import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTConstants;

import java.util.List;

public class CategoryViewAdaptor extends RecyclerView.Adapter<CategoryViewAdaptor.CategoryViewHolder> {
    private static final String TAG = CategoryViewAdaptor.class.getName();
    /**
     * Static, so each new adapter overwrites it for all instances; onBindViewHolder reads it for
     * the package name and resources.
     */
    public static Context ctx;
    private List<CategoryWithChannels> categoryWithChannelsList;
    private View.OnLongClickListener longClickListener;
    private SparseBooleanArray selectedItems;


    /**
     * The caller's list is kept by reference, not copied, so the clear and refill in addItems
     * change the caller's list too.
     */
    public CategoryViewAdaptor(List<CategoryWithChannels> categoryList, Context ctx) {
        categoryWithChannelsList = categoryList;
        this.ctx = ctx;
   }

    @Override
    public CategoryViewAdaptor.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
         return new CategoryViewAdaptor.CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewAdaptor.CategoryViewHolder holder, int position) {
        CategoryWithChannels categoryWithChannels = categoryWithChannelsList.get(position );
         String packageName = ctx.getPackageName();
        Log.d(TAG,"onBindViewHolder: Category Name :" +categoryWithChannels.category.getName());
        Log.d(TAG,"onBindViewHolder: Icon :" +YTConstants.CHANNEL_CATEGORIES.get(categoryWithChannels.category.getName()));
        // The map value is cast to String and used as the name of a string resource, so every
        // category name that gets bound needs an entry naming an existing string resource.
        int resId = ctx.getApplicationContext().getResources().getIdentifier((String) YTConstants.CHANNEL_CATEGORIES.get(categoryWithChannels.category.getName()), "string", packageName);
         holder.iconTextView.setText(ctx.getText(resId));
        holder.nameTextView.setText(categoryWithChannels.category.getName());
        holder.channelsTextView.setText("Channels : "+categoryWithChannels.channels.size());
        // Counts channels whose display status is non-null and non-empty; with 5 channels of which
        // 2 have a status, the row reads "Updates on 2 channel(s)".
        int channelsUpdated = 0;
        for (YTChannel channel:categoryWithChannels.channels){
            if(channel.getDisplayStatus() != null && channel.getDisplayStatus().length()>0){
                channelsUpdated++;
            }
        }
        // An empty default is set even with no updates so a recycled holder drops the text of the
        // row it showed before.
        String updateText = "";
        if(channelsUpdated>0){
            updateText = "Updates on "+channelsUpdated + " channel(s)";
        }
        holder.updatesTextView.setText(updateText);
    }

    @Override
    public int getItemCount() {
        return categoryWithChannelsList.size();
    }



    static class CategoryViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        private TextView iconTextView;
        private TextView nameTextView;
        private TextView channelsTextView;
        private TextView updatesTextView;



        CategoryViewHolder(View view) {
            super(view);
            iconTextView =  view.findViewById(R.id.icon);
            iconTextView.setTypeface(MainActivity.typeface);
            nameTextView =  view.findViewById(R.id.title);
            channelsTextView = view.findViewById(R.id.channel_count);
            updatesTextView = view.findViewById(R.id.category_updates);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The category is found by the name text shown in the row, not by adapter position, so
            // the right category is found only if names are unique.
            ChannelCategory selectedCatogery = MyTubeDatabase.getDatabase(null).categoryDao().getCategoryByName(nameTextView.getText().toString());

            MainActivity.mSectionsPagerAdapter.addChannelFragment(selectedCatogery);
            // The touched time is set after the fragment is added and is then written back through
            // updateCategory.
            selectedCatogery.setTouched(new DateTime(System.currentTimeMillis()));
            MyTubeDatabase.getDatabase(null).categoryDao().updateCategory(selectedCatogery);
        }
    }

    /**
     * Clears and refills the list, skipping empty categories; given categories with 0, 2 and 4
     * channels, two rows remain. notifyDataSetChanged then redraws every row.
     */
    public void addItems(List<CategoryWithChannels> categoryList){
        categoryWithChannelsList.clear();
        for(CategoryWithChannels category: categoryList){
            if(category.channels.size()>0){
                categoryWithChannelsList.add(category);
            }
        }
        notifyDataSetChanged();
    }

}
