package com.ralbemex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    private final String[] outcome = new String[2];
    private Thread callbackThread;

    private final ResponseCallback<JSONObject> callback = new ResponseCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            record("success", result.optString("code"));
        }

        @Override
        public void onFailure(Request request, Exception e) {
            record("failure", e.getClass().getSimpleName());
        }

        @Override
        public void onError(String rawJsonString) {
            record("error", rawJsonString);
        }
    };

    private void record(String kind, String detail) {
        outcome[0] = kind;
        outcome[1] = detail;
        callbackThread = Thread.currentThread();
    }

    private void awaitOutcome() throws InterruptedException {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return outcome[0] != null;
            }
        });
        assertSame(Looper.getMainLooper().getThread(), callbackThread);
    }

    @Test
    public void jsonObjectReachesOnSuccessWithParamsInQuery() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":\"ok\"}"));
        server.start();
        HashMap<String, String> params = new HashMap<>();
        params.put("dataversion", "3");
        new RequestBuilder.Builder().url(server.url("/api").toString()).params(params).enqueue(callback);
        awaitOutcome();
        assertEquals("success", outcome[0]);
        assertEquals("ok", outcome[1]);
        assertEquals("/api?dataversion=3", server.takeRequest().getPath());
        server.shutdown();
    }

    @Test
    public void bodyThatIsNotJsonReachesOnError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        server.start();
        new RequestBuilder.Builder().url(server.url("/").toString()).execute(callback);
        awaitOutcome();
        assertEquals("error", outcome[0]);
        assertEquals("<html>busy</html>", outcome[1]);
        server.shutdown();
    }

    @Test
    public void refusedConnectionReachesOnFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/").toString();
        server.shutdown();
        new RequestBuilder.Builder().url(url).enqueue(callback);
        awaitOutcome();
        assertEquals("failure", outcome[0]);
        assertNotNull(outcome[1]);
    }
}
