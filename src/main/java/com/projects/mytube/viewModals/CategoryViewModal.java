/*
 * Exposes all categories with their channels as one LiveData, queried once at construction and
 * returned unchanged afterwards.
 */
package com.projects.mytube.viewModals;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.modals.CategoryWithChannels;

import java.util.List;

public class CategoryViewModal extends AndroidViewModel {
    /**
     * Field initializers run after super(app), so getApplication() already returns the application
     * here.
     */
    private MyTubeDatabase mytubeDatabase = MyTubeDatabase.getDatabase(this.getApplication());
    private final LiveData<List<CategoryWithChannels>> categoryObservable;

    public CategoryViewModal(Application app) {
        super(app);
        categoryObservable = mytubeDatabase.categoryDao().getAllCategories();
    }

    /**
     * Every caller gets the instance built in the constructor, so no new query runs.
     */
    public LiveData<List<CategoryWithChannels>> getAllCategories() {
        return categoryObservable;
    }
}
