/*
 * Checks that RequestBuilder's enqueue routes each kind of response to one ResponseCallback
 * method, delivered on the main thread. A JSON body goes to onSuccess, a non-JSON body to onError
 * with the raw text, and a refused connection to onFailure. Every test goes through send, which
 * blocks in TestSupport.waitFor until record fills outcome.
 */
package com.ralbemex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.ralbemex.credit.TestSupport;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.net.request.RequestBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    /**
     * Stays null until a callback runs. JUnit creates a new instance for each test, so every send
     * starts from null.
     */
    private String outcome;

    /** Sends a GET with dataversion=3 and returns which callback it reached, on the main thread. */
    private String send(String url) throws InterruptedException {
        new RequestBuilder.Builder().url(url).params(Collections.singletonMap("dataversion", "3"))
                .enqueue(new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        record("success " + result.optString("code"));
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        record("failure");
                    }

                    @Override
                    public void onError(String rawJsonString) {
                        record("error " + rawJsonString);
                    }
                });
        // If no callback fires, outcome stays null and waitFor fails the test after ten seconds.
        TestSupport.waitFor(() -> outcome != null);
        return outcome;
    }

    private void record(String value) {
        // Fails the test if a callback is delivered on any thread other than the main looper's.
        assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
        outcome = value;
    }

    @Test
    public void jsonObjectReachesOnSuccessWithParamsInQuery() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":\"ok\"}"));
        server.start();
        assertEquals("success ok", send(server.url("/api").toString()));
        // The recorded path shows that the single param was appended to /api as a query string.
        assertEquals("/api?dataversion=3", server.takeRequest().getPath());
        server.shutdown();
    }

    @Test
    public void bodyThatIsNotJsonReachesOnError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        server.start();
        assertEquals("error <html>busy</html>", send(server.url("/").toString()));
        server.shutdown();
    }

    @Test
    public void refusedConnectionReachesOnFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // Shutting the server down before sending leaves its port closed, so the connection is
        // refused and onFailure is reached.
        server.shutdown();
        assertEquals("failure", send(server.url("/").toString()));
    }
}
