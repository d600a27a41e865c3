package com.ralbemex.net.callback;

import com.squareup.okhttp.Request;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The outcome of one API request, delivered on the main thread.
 */
public interface ResponseCallback<T> {

    /** The answer was a JSON object. */
    void onSuccess(T result) throws XmlPullParserException, IOException;

    /** The request did not reach the server or its answer was not read. */
    void onFailure(Request request, Exception e);

    /** The server answered with an error status or a body that is not a JSON object. */
    void onError(String rawJsonString);
}
