/*
 * Room query result that pairs one category row, embedded field by field, with every channel whose
 * category_id matches it.
 */
package com.projects.mytube.modals;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import java.util.List;

public class CategoryWithChannels {
    @Embedded
    public ChannelCategory category;

    @Relation(parentColumn = "category_id", entityColumn = "category_id", entity = YTChannel.class)
    public List<YTChannel> channels;
}
