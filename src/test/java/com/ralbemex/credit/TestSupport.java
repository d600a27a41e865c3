/*
 * Gives Robolectric tests two helpers. The first polls a condition while draining the main looper,
 * so callbacks posted there get a chance to run. The second stores a fresh server's root URL in
 * ConfigPrefs under server_url, so requests built from that setting reach the mock server.
 */
package com.ralbemex.credit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbemex.util.ConfigPrefs;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Waits for work that ends on the main looper, and points the app at a MockWebServer. */
public class TestSupport {

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Condition condition) throws InterruptedException {
        // The deadline uses wall-clock time, so a callback that never arrives fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            // The pause lets other threads make progress before the looper is drained and the
            // condition is checked again.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** A started server that the app's API base URL points at. */
    public static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Call this before the code under test reads server_url. The caller must shut the returned
        // server down.
        ConfigPrefs.getInstance(app).putString("server_url", server.url("/").toString());
        return server;
    }
}
