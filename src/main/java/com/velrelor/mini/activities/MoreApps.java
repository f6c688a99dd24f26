/*
 * Loads the page whose address is the url_top_apps string resource into the layout's WebView,
 * using the WebView's default settings and client.
 */
package com.velrelor.mini.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.service.promotion.R;

/**
 * Shows the top apps page.
 */
public class MoreApps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(getString(R.string.url_top_apps));
    }
}
