/*
 * Orders video items newest first by upload time, since compare swaps the operands of
 * Date.compareTo.
 */
package com.projects.mytube.utils;

import com.projects.mytube.modals.YTVideoItem;

import java.util.Comparator;
import java.util.Date;

public class YTVideoDateComparatorUtilities implements Comparator<YTVideoItem> {

    @Override
    public int compare(YTVideoItem item1, YTVideoItem item2) {

        Date item1PublishedAt = new Date(item1.getUploadTime().getValue());
        Date item2PublishedAt = new Date(item2.getUploadTime().getValue());

        return item2PublishedAt.compareTo(item1PublishedAt);
    }

}
