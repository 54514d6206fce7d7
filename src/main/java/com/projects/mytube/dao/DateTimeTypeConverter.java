/*
 * Room type converters that store google-api-client DateTime values as epoch-millisecond Long
 * columns and read them back, passing null through unchanged.
 */
package com.projects.mytube.dao;

import android.arch.persistence.room.TypeConverter;

import com.google.api.client.util.DateTime;

public class DateTimeTypeConverter {

    @TypeConverter
    public static DateTime toDate(Long timeStamp) {
        return timeStamp == null ? null : new DateTime(timeStamp);
    }

    @TypeConverter
    public static Long toLong(DateTime value) {
        return value == null ? null : value.getValue();
    }
}
