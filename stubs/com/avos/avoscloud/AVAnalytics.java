package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's SDK, which is not served: an event is only logged, under
 * the tag AVAnalytics.
 */
public class AVAnalytics {

    public static void onEvent(Context context, String event, String label) {
        // This stub only logs, whereas the real SDK's onEvent sends the event to its analytics
        // service.
        Log.i("AVAnalytics", event + ":" + label);
    }
}
