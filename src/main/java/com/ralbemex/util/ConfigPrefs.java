/*
 * Wraps one private SharedPreferences file named "config" with typed getters and setters, fixed
 * keys for the login flag, house data version and filter page id, and API URLs built from a stored
 * or bundled base. Every instance opens the same file, so a value written through one instance is
 * read back through any other. Writes use apply, so they land in memory at once and reach disk
 * later.
 */
package com.ralbemex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbemex.zxbg1.R;

/**
 * The app's settings and small cached values, kept in one SharedPreferences file.
 */
public class ConfigPrefs {
    private final Context context;
    private final SharedPreferences prefs;

    /**
     * Keeps the application context, so an instance never holds on to the Activity that created
     * it.
     */
    private ConfigPrefs(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on every call; shared state lives only in the preferences file.
     */
    public static ConfigPrefs getInstance(Context context) {
        return new ConfigPrefs(context);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("logged_in", false);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background; no
        // result reports a failed write.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** The API base URL: the "server_url" setting, else the bundled default. */
    private String getServerUrl() {
        return prefs.getString("server_url", context.getString(R.string.server_url));
    }

    /**
     * The path is appended without a separator, so the base URL must end with "/" to form a proper
     * path.
     */
    public String getCreditUrl() {
        return getServerUrl() + "credit/xyb";
    }

    public String getHouseQualificationUrl() {
        return getServerUrl() + "house/qualification";
    }

    public int getHouseDataVersion() {
        // Returns 0 until a version has been stored.
        return prefs.getInt("house_data_version", 0);
    }

    public void setHouseDataVersion(int version) {
        putInt("house_data_version", version);
    }

    public int getFilterPageId() {
        return prefs.getInt("filter_page_id", 0);
    }

    public void setFilterPageId(int pageId) {
        putInt("filter_page_id", pageId);
    }

    /**
     * The property name itself is the key, so it shares one namespace with every other key in this
     * file.
     */
    public void saveFilterValue(String propertyName, String value) {
        putString(propertyName, value);
    }
}
