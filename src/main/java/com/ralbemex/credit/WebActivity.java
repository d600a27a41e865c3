/*
 * Builds a bare WebView screen from two intent extras, setting the activity title first and then
 * loading the URL into the view.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A web page: loads WEBPAGE_URL under the title WEBPAGE_TITLE.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("WEBPAGE_TITLE"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("WEBPAGE_URL"));
    }
}
