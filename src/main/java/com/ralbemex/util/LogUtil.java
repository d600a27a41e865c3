/*
 * Static helpers used across screens: debug logging, JSON reads that give defaults instead of
 * throwing, reading a whole stream as UTF-8 text, a loading dialog, a network check, drawable and
 * background setting, and starting an activity. None of them keep state. The JSON helpers are the
 * ones that shape data, turning missing keys into "" or an empty array so callers can chain reads
 * without null checks.
 */
package com.ralbemex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers shared by the screens: logging, JSON reads, views and navigation.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** The value as text, or "" when the key is absent or null. */
    public static String getJsonString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    public static int getJsonInt(JSONObject json, String key) {
        // optInt gives 0 when the key is absent or its value cannot be read as a number.
        return json.optInt(key);
    }

    /** The array, or an empty one when the key is absent. */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        // The fresh array belongs to no object, so adding to it leaves the JSON unchanged.
        return array == null ? new JSONArray() : array;
    }

    /**
     * Reads until end of stream, closes it, then decodes all bytes at once as UTF-8, so a
     * multibyte character split across two 4096-byte reads still decodes as one.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static ProgressDialog showProgressDialog(Context context) {
        // The dialog is shown at once and returned; the caller must dismiss it.
        return ProgressDialog.show(context, null, "加载中...");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Resources resources, int id) {
        // Uses the theme-less getDrawable, which is deprecated on newer API levels; the annotation
        // silences that warning.
        return resources.getDrawable(id);
    }

    public static void setBackgroundRes(View view, Resources resources, int id) {
        setBackgroundDrawable(view, getDrawable(resources, id));
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // View.setBackground needs API level 16 or later.
        view.setBackground(drawable);
    }

    public static void navigate(Context context, Class<?> cls, Intent intent) {
        // Overwrites any component already set on the intent, so the caller supplies only extras
        // and flags.
        intent.setClass(context, cls);
        context.startActivity(intent);
    }
}
