/*
 * Static accessors over one private SharedPreferences file that holds login credentials, the
 * session token, an onboarding checkpoint, team selection and push registration. Each getter reads
 * with its own fixed default, and every setter goes through setPreference, which picks the typed
 * put from the value's runtime class and commits with apply. A session counts as active only while
 * the access token is non-empty. clearSession ends it by blanking the token and credentials and
 * resetting the checkpoint and first-time flag.
 */
package com.drabelor.android.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class GSSharedPreferences {

    /**
     * Every accessor opens this name in MODE_PRIVATE, so all values live in one app-private file.
     */
    private static final String PREF = "GSK_PREFERENCES";

    private static final String ACCESS_TOKEN = "GSK_ACCESS_TOKEN";
    private static final String USERNAME = "GSK_USERNAME";
    private static final String PASSWORD = "GSK_PASSWORD";

    /**
     * Holds a CHECKPOINTS constant's name as a string; nothing checks that a value passed to
     * setCheckpoint is one of them.
     */
    private static final String CHECKPOINT = "GSK_CHECKPOINTS";

    public enum CHECKPOINTS  {
        CHECKPOINT_INITIAL,
        CHECKPOINT_ADD_PHONE,
        CHECKPOINT_VERIFY_PHONE,
        CHECKPOINT_DONE
    }

    private static final String CHECKPOINT_ADD_PHONE = "GSK_CHECKPOINT_ADD_PHONE";
    private static final String CHECKPOINT_VERIFY_PHONE = "GSK_CHECKPOINT_VERIFY_PHONE";
    private static final String PHONE = "GSK_PHONE";

    private static final String FACEBOOK_ID = "GSK_FACEBOOK_ID";

    // Push Registration
    private static final String PUSH_TOKEN = "GSK_PUSH_TOKEN";
    /**
     * Stored as an int; Integer.MIN_VALUE stands for no registered version.
     */
    private static final String PUSH_APP_VERSION = "GSK_PUSH_APP_VERSION";

    private static final String SESSION = "GSK_SESSION";
    private static final String TEAM_TYPE = "GSK_TEAM_TYPE";
    private static final String TEAM_TYPE_ID = "GSK_TEAM_TYPE_ID";
    private static final String GUEST = "GSK_GUEST";
    private static final String FIRST_TIME = "FIRST_TIME";

    public static String getTeamType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Falls back to the name of GSHelpers.TeamType.GSFootballMenTeam when no team type was
        // saved.
        return prefs.getString(TEAM_TYPE, GSHelpers.TeamType.GSFootballMenTeam.name());
    }

    public static void setTeamType(Context context,String teamType) {
        setPreference(context, TEAM_TYPE, teamType);
    }

    public static Integer getTeamId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // An unset id reads as 1. The value must have been stored as an int, which setTeamId
        // ensures through setPreference's Integer branch.
        return prefs.getInt(TEAM_TYPE_ID, 1);
    }

    public static void setTeamId(Context context, Integer teamId) {
        setPreference(context, TEAM_TYPE_ID, teamId);
    }

    public static Boolean isGuest(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean(GUEST, false);
    }

    public static void setGuest(Context context, Boolean isGuest) {
        setPreference(context, GUEST, isGuest);
    }

    public static Boolean isFirstTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install and a cleared session both report first time.
        return prefs.getBoolean(FIRST_TIME, true);
    }

    public static void setFirstTime(Context context, Boolean isFirstTime) {
        setPreference(context, FIRST_TIME, isFirstTime);
    }

    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return prefs.getString(ACCESS_TOKEN, "");
    }

    public static void setToken(Context context, String accessToken) {
        setPreference(context, ACCESS_TOKEN, accessToken);
    }

    public static Boolean isSessionActive(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Uses the same default as getToken, so a missing token and an empty one both mean no
        // session.
        return !prefs.getString(ACCESS_TOKEN, "").equals("");
    }

    /**
     * Phone, Facebook id, team settings, guest flag and push state survive this. Each line is a
     * separate edit and apply rather than one batch.
     */
    public static void clearSession(Context context) {
        setPreference(context, ACCESS_TOKEN, "");
        setPreference(context, USERNAME, "");
        setPreference(context, PASSWORD, "");
        setPreference(context, CHECKPOINT, CHECKPOINTS.CHECKPOINT_INITIAL.name());
        setPreference(context, FIRST_TIME, true);
    }

    public static String getCheckpoint(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // An empty string means the checkpoint was never set. After clearSession it reads
        // CHECKPOINT_INITIAL instead, so callers may see either value for a logged-out user.
        return prefs.getString(CHECKPOINT, "");
    }

    public static void setCheckpoint(Context context, String checkpoint) {
        setPreference(context, CHECKPOINT, checkpoint);
    }

    public static String getUsername(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return prefs.getString(USERNAME, "");
    }

    public static void setPhone(Context context, String phone) {
        setPreference(context, PHONE, phone);
    }

    public static String getPhone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return prefs.getString(PHONE, "");
    }

    public static void setUsername(Context context, String username) {
        setPreference(context, USERNAME, username);
    }

    public static String getFacebookId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return prefs.getString(FACEBOOK_ID, "");
    }

    public static void setFacebookId(Context context, String facebookId) {
        setPreference(context, FACEBOOK_ID, facebookId);
    }

    public static String getPassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return prefs.getString(PASSWORD, "");
    }

    public static void setPassword(Context context, String password) {
        setPreference(context, PASSWORD, password);
    }

    public static String getPushToken(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return prefs.getString(PUSH_TOKEN, "");
    }

    public static void setPushToken(Context context, String token) {
        setPreference(context, PUSH_TOKEN, token);
    }

    public static void clearPushToken(Context context) {
        setPreference(context, PUSH_TOKEN, "");
        // Writing MIN_VALUE matches getPushRegisteredVersion's default, so a cleared registration
        // reads the same as one never made.
        setPreference(context, PUSH_APP_VERSION, Integer.MIN_VALUE);
    }

    public static int getPushRegisteredVersion(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return prefs.getInt(PUSH_APP_VERSION, Integer.MIN_VALUE);
    }

    public static void setPushRegisteredVersion(Context context, Integer version) {
        setPreference(context, PUSH_APP_VERSION, version);
    }

    public static Boolean isPushRegistered(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Looks only at the token; the stored version is not consulted.
        return !prefs.getString(PUSH_TOKEN, "").equals("");
    }

    private static void setPreference(Context context, String pkey, Object value) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // A null value, or one of another class, matches no branch, so nothing is written and the
        // stored value stays. For example, setToken(context, null) leaves the old token in place
        // and the session active.
        if(value instanceof Boolean)
            editor.putBoolean(pkey, (Boolean) value);
        else if (value instanceof String)
            editor.putString(pkey, (String) value);
        else if (value instanceof Integer)
            editor.putInt(pkey, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(pkey, (Long) value);
        else if (value instanceof Float)
            editor.putFloat(pkey, (Float) value);

        // apply updates the in-memory map at once, so later getters in the process see the value.
        // It writes to disk in the background without reporting failure.
        editor.apply();
    }
}
