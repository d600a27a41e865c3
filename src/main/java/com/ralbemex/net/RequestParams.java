/*
 * Builds a new HashMap on each call, so a caller can add its own keys without touching other
 * requests.
 */
package com.ralbemex.net;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * The parameters that every API request carries.
 */
public class RequestParams {

    /** The app's version name and platform. */
    public static HashMap<String, String> getBaseParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The version key is still set when the package cannot be read, so it is always
            // present.
            params.put("version", "");
        }
        params.put("platform", "android");
        return params;
    }
}
