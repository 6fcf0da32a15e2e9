/*
 * Sets up the process-wide application object and keeps shared caches in static fields, so every
 * screen reads the same data. onCreate restores the caches from app-private files through
 * loadStates. It then starts crash reporting, analytics, fonts, the image loader and push
 * messaging, and makes sure the three default channels are in subscribedChannels. saveStates
 * writes each cache back to its own file on a background task; it relies on the static context set
 * in onCreate, so it must not run before the application exists.
 */
package com.drabelor.android;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.drabelor.android.analytics.AnalyticsManager;
import com.drabelor.android.asynctasks.response.CompetitionSeasonResponse;
import com.drabelor.android.asynctasks.response.LoginResponse;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.asynctasks.response.PlayerStatsListResponse;
import com.drabelor.android.model.CompetitionSeason;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.Player;
import com.drabelor.android.utility.GSHelpers;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DrabelorApp extends Application {

    /**
     * In-memory caches, each restored by loadStates from a private file named exactly after the
     * field and written back by saveStates. After loadStates each map is non-null: a restored map
     * keeps whatever class was serialized, and a map that could not be read starts as an empty
     * ConcurrentHashMap.
     */
    public static Map<Integer, CompetitionSeasonResponse> competitionResponseMap;
    public static Map<Integer, CompetitionSeason> competitionSeasonIdMap;
    public static Map<Integer, CompetitionSeason> competitionSeasonMap;
    public static Map<Integer, Player> playerMap;
    public static Map<Integer, PlayerStatsListResponse> playerStatsMap;
    public static Map<Integer, MatchResponse> matchResponseMap;
    /**
     * After loadStates this is non-null too, an empty list when nothing was saved.
     */
    public static List<String> subscribedChannels;

    public static Match selectedMatch = null;
    public static int adCounter = 0;
    public static int currentItem;
    public static AnalyticsManager analyticsManager;
    /**
     * Default channel names that onCreate appends to subscribedChannels only when absent, so each
     * one appears once even across restarts.
     */
    private static final String CHANNEL_ALL = "Drabelor_All_Users";
    private static final String CHANNEL_ANDROID = "Drabelor_Android_User";
    private static final String CHANNEL_MOBILE = "Drabelor_Mobile_User";

    public static LoginResponse loginResponse;
    private Tracker mTracker;

    /**
     * Application context captured in onCreate, used by the static saveState, which has no
     * instance to call openFileOutput on.
     */
    private static Context context;

    private static DrabelorApp mInstance;

    /**
     * Returns the instance stored at the start of onCreate; any call before that point gets null.
     */
    public static synchronized DrabelorApp getInstance() {
        return mInstance;
    }

    /**
     * Configures the image loader singleton before any image is loaded. Worker threads run at
     * NORM_PRIORITY - 2 (5 - 2 = 3), memory keeps one size per image, and disk file names are MD5
     * hashes within a 50 MiB cache. Queued tasks run last-in-first-out, so the newest request
     * loads first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(config.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // mInstance and context are set before loadStates because loadState reads through this
        // instance and later saves go through context.
        mInstance = this;
        context = getApplicationContext();
        loadStates();
        Fabric.with(this, new Crashlytics());

        analyticsManager = AnalyticsManager.getInstance(getApplicationContext());
        GSHelpers.loadFonts(getApplicationContext());
        initImageLoader(getApplicationContext());

        // Adding only missing channels keeps a restored list of all three at size three; the
        // additions stay in memory until the next saveStates.
        if (subscribedChannels == null) subscribedChannels = new ArrayList<>();
        if (!subscribedChannels.contains(CHANNEL_ALL)) {
            subscribedChannels.add(CHANNEL_ALL);
        }
        if (!subscribedChannels.contains(CHANNEL_ANDROID)) {
            subscribedChannels.add(CHANNEL_ANDROID);
        }
        if (!subscribedChannels.contains(CHANNEL_MOBILE)) {
            subscribedChannels.add(CHANNEL_MOBILE);
        }

        // Foreground arrivals are shown as system notifications, and the user is unsubscribed when
        // they turn notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Fetches push tags asynchronously and only logs them, skipping a null result.
        OneSignal.getTags(tags -> {
            if (tags != null) {
                Log.d("tags", tags.toString());
            }
        });
    }

    /**
     * Builds the tracker from the app_tracker config on first call and reuses it afterwards;
     * synchronized so two threads cannot each build one.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    /**
     * Each cache is handed to its own background task, so this returns without waiting for the
     * writes; each lambda reads the static field when its task runs, not when it is queued.
     */
    public static void saveStates() {
        AsyncTask.execute(() -> saveState(loginResponse, "loginResponse"));
        AsyncTask.execute(() -> saveState(competitionResponseMap, "competitionResponseMap"));
        AsyncTask.execute(() -> saveState(competitionSeasonIdMap, "competitionSeasonIdMap"));
        AsyncTask.execute(() -> saveState(competitionSeasonMap, "competitionSeasonMap"));
        AsyncTask.execute(() -> saveState(playerMap, "playerMap"));
        AsyncTask.execute(() -> saveState(playerStatsMap, "playerStatsMap"));
        AsyncTask.execute(() -> saveState(matchResponseMap, "matchResponseMap"));
        AsyncTask.execute(() -> saveState(subscribedChannels, "subscribedChannels"));
    }

    /**
     * Each file is read in its own try block, so a missing, corrupt or wrongly typed file (a
     * failed cast included) leaves only that field null while the rest still load.
     */
    public void loadStates() {
        try {
            loginResponse = loadState("loginResponse");
        } catch (Throwable e) {
        }
        try {
            competitionResponseMap = (Map<Integer, CompetitionSeasonResponse>) loadState("competitionResponseMap");
        } catch (Throwable e) {
        }
        try {
            competitionSeasonIdMap = (Map<Integer, CompetitionSeason>) loadState("competitionSeasonIdMap");
        } catch (Throwable e) {
        }
        try {
            competitionSeasonMap = (Map<Integer, CompetitionSeason>) loadState("competitionSeasonMap");
        } catch (Throwable e) {
        }
        try {
            playerMap = (Map<Integer, Player>) loadState("playerMap");
        } catch (Throwable e) {
        }
        try {
            playerStatsMap = (Map<Integer, PlayerStatsListResponse>) loadState("playerStatsMap");
        } catch (Throwable e) {
        }
        try {
            matchResponseMap = (Map<Integer, MatchResponse>) loadState("matchResponseMap");
        } catch (Throwable e) {
        }
        try {
            subscribedChannels = (List<String>) loadState("subscribedChannels");
        } catch (Throwable e) {
        }

        // loginResponse gets no default here and may stay null.
        subscribedChannels = subscribedChannels == null ? new ArrayList<>() : subscribedChannels;
        // Unreadable maps start empty, so callers can skip null checks.
        competitionResponseMap = competitionResponseMap == null ? new ConcurrentHashMap<>() : competitionResponseMap;
        matchResponseMap = matchResponseMap == null ? new ConcurrentHashMap<>() : matchResponseMap;
        competitionSeasonMap = competitionSeasonMap == null ? new ConcurrentHashMap<>() : competitionSeasonMap;
        playerStatsMap = playerStatsMap == null ? new ConcurrentHashMap<>() : playerStatsMap;
        competitionSeasonIdMap = competitionSeasonIdMap == null ? new ConcurrentHashMap<>() : competitionSeasonIdMap;
        playerMap = playerMap == null ? new ConcurrentHashMap<>() : playerMap;
    }

    /**
     * Removes any previous file, ignoring failures, then serializes the object into a fresh
     * private file. A null object is written as a null reference, which loadState returns as null,
     * so the defaults in loadStates apply.
     */
    private static void saveState(Object object, String fileName) {
        try {
            context.deleteFile(fileName);
        } catch (Exception e) {
        }

        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(object);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the deserialized object, or null when the file is missing, unreadable or names an
     * unknown class. Because the cast is unchecked, a type mismatch surfaces only where the caller
     * assigns the result.
     */
    private <T> T loadState(String fileName) {
        try (FileInputStream fis = openFileInput(fileName);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            return (T) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * by the time onCreate touches the libraries.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
