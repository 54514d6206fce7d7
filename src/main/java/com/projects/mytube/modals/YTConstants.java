/*
 * Holds app-wide string keys, notification ids, API settings and two lookup maps.
 * CHANNEL_CATEGORIES starts empty and is filled only by initConstants, so that method must run
 * before any lookup. Calling it again just rewrites the same 24 entries. READABLE_SUFFIXES is
 * filled in a static block when the class loads. It maps powers of 1000 to unit letters for
 * floor-style lookups.
 */
package com.projects.mytube.modals;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public final class YTConstants {

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String NO_THUMBNAIL = "no_thumbnail";
    public static final String NOT_AVAILABLE = "NA";
    public static final String NEW_VIDEO_NOTIFICATION = "NEW_VIDEO";
    public static final String NEW_PLAYLIST_NOTIFICATION = "NEW_PLAYLIST";
    public static final String PREFERENCES_EULA = "eula";
    public static final String PREFERENCES_DISCLAIMER = "disclaimer";
    /**
     * The accepted-flag keys are built from the base names, giving "eula.accepted" and
     * "disclaimer.accepted".
     */
    public static final String PREFERENCE_EULA_ACCEPTED = PREFERENCES_EULA + ".accepted";
    public static final String PREFERENCE_DISCLAIMER_ACCEPTED = PREFERENCES_DISCLAIMER + ".accepted";
    public static final String ASSET_EULA = "EULA";
    public static final String ASSET_DISCLAIMER = "DISCLAIMER";
    /**
     * These two ids are mutable statics, so every reader sees whatever value was last assigned.
     */
    public static int VIDEO_NOTIFICATION_ID= 7;
    public static int PLAYLIST_NOTIFICATION_ID = 27;

    public static final long YOUTUBE_NUMBER_OF_CHANNELS_RETURNED = 6;

    public static final String YOUTUBE_API_URL = "https://www.googleapis.com/youtube/v3";
    /**
     * These 24 names are exactly the keys that initConstants puts into CHANNEL_CATEGORIES, so
     * every name here has a map entry once that method has run.
     */
    public static final String[] CHANNEL_CATEGORY_NAMES = {"Automobile", "Cocktail",
            "Comedy", "DIY", "Educational", "Entertainment", "Fashion", "Finance", "Food",
            "Gadgets", "Gaming", "Health", "Kids", "Legal", "News", "Movies", "Music", "Science",
            "Spiritual", "Sports", "Technology", "Travel", "Weather", "Other"};

    public static final String LOADING_PLAYLIST_MESSAGE = "Loading Playlists (Please Wait!)";

    /**
     * This is a raw Map keyed by category name with string values. Because it is raw, get returns
     * Object and the caller must cast the result.
     */
    public static final Map CHANNEL_CATEGORIES = new HashMap<>();

    public static void initConstants(){
        CHANNEL_CATEGORIES.put("News", "newspaper");
        CHANNEL_CATEGORIES.put("Movies", "film");
        CHANNEL_CATEGORIES.put("Music", "music");
        CHANNEL_CATEGORIES.put("Entertainment", "magic");
        CHANNEL_CATEGORIES.put("Comedy", "smile");
        CHANNEL_CATEGORIES.put("Health", "heartbeat");
        CHANNEL_CATEGORIES.put("Food", "cutlery");
        CHANNEL_CATEGORIES.put("Cocktail", "beer");
        CHANNEL_CATEGORIES.put("Sports", "bicycle");
        CHANNEL_CATEGORIES.put("Travel", "subway");
        CHANNEL_CATEGORIES.put("Kids", "child");
        CHANNEL_CATEGORIES.put("DIY", "suitcase");
        CHANNEL_CATEGORIES.put("Finance", "money");
        CHANNEL_CATEGORIES.put("Legal", "legal");
        CHANNEL_CATEGORIES.put("Technology", "microchip");
        CHANNEL_CATEGORIES.put("Gadgets", "mobile");
        CHANNEL_CATEGORIES.put("Gaming", "gamepad");
        CHANNEL_CATEGORIES.put("Automobile", "automobile");
        CHANNEL_CATEGORIES.put("Spiritual", "bell");
        CHANNEL_CATEGORIES.put("Educational", "book");
        CHANNEL_CATEGORIES.put("Science", "flask");
        CHANNEL_CATEGORIES.put("Weather","sun");
        CHANNEL_CATEGORIES.put("Fashion", "diamond");
        CHANNEL_CATEGORIES.put("Other", "cogs");
    }

    /**
     * Example: floorEntry(1500000) returns 1000000 -> "M", and floorEntry(999) returns null
     * because no key is at or below 999. The largest key, 10^18, still fits in a long.
     */
    public static final NavigableMap<Long, String> READABLE_SUFFIXES = new TreeMap<>();
    static {
        READABLE_SUFFIXES.put(1000L, "k");
        READABLE_SUFFIXES.put(1000000L, "M");
        READABLE_SUFFIXES.put(1000000000L, "G");
        READABLE_SUFFIXES.put(1000000000000L, "T");
        READABLE_SUFFIXES.put(1000000000000000L, "P");
        READABLE_SUFFIXES.put(1000000000000000000L, "E");
    }

}
