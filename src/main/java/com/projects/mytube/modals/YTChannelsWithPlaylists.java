/*
 * Room query result that pairs one channel row, embedded field by field, with every playlist whose
 * channel_id equals that channel's.
 */
package com.projects.mytube.modals;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import java.util.List;

public class YTChannelsWithPlaylists {
    @Embedded
    public YTChannel channel;

    @Relation(parentColumn = "channel_id", entityColumn = "channel_id", entity = YTPlaylist.class)
    public List<YTPlaylist> playlists;
}
