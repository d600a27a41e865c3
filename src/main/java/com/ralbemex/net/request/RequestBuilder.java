/*
 * Turns a URL and a parameter map into one OkHttp GET call on a shared client. The Builder
 * collects url and params, and enqueue appends each parameter to the query and starts the call.
 * OkHttp's background callbacks are posted onto the main looper before any ResponseCallback method
 * runs. Each call reports once through onSuccess, onError or onFailure, and a throw from onSuccess
 * is reported again through onFailure.
 */
package com.ralbemex.net.request;

import android.os.Handler;
import android.os.Looper;

import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Asynchronous GET requests to the API, with the parameters in the query and the outcome handed
 * to a ResponseCallback on the main thread.
 */
public class RequestBuilder {
    /**
     * One client for all requests, so every call shares its connection pool and settings.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static class Builder {
        private String url;
        private Map<String, String> params = new HashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            // Replaces the default map with the caller's map itself, not a copy.
            this.params = params;
            return this;
        }

        /** Same as enqueue: the request runs in the background. */
        public void execute(ResponseCallback<JSONObject> callback) {
            enqueue(callback);
        }

        public void enqueue(final ResponseCallback<JSONObject> callback) {
            // url must be set, and it must be an absolute http or https URL that HttpUrl.parse
            // accepts, before enqueue runs.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter encodes each key and value, so a value containing spaces or &
                // stays one parameter.
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            final Request request = new Request.Builder().url(urlBuilder.build()).build();
            // OkHttp runs its callbacks on a background thread; posting through this handler lets
            // the callbacks touch views.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request failed, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(failed, e);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read here on the background thread, because reading blocks and
                    // the body can be read only once.
                    final String body = response.body().string();
                    JSONObject json = null;
                    // Only 2xx answers whose body parses as a JSON object reach onSuccess. A 500
                    // with a JSON body, or a 200 with the body [1,2], both end in onError with the
                    // raw text.
                    if (response.isSuccessful()) {
                        try {
                            json = new JSONObject(body);
                        } catch (JSONException e) {
                            // not a JSON object: reported through onError below
                        }
                    }
                    // A final copy, so that the posted Runnable can capture the parsed object.
                    final JSONObject result = json;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null) {
                                callback.onError(body);
                                return;
                            }
                            try {
                                callback.onSuccess(result);
                            } catch (Exception e) {
                                // Any exception from onSuccess, checked or unchecked, is turned
                                // into onFailure with the original request instead of escaping on
                                // the main thread.
                                callback.onFailure(request, e);
                            }
                        }
                    });
                }
            });
        }
    }
}
