/*
 * Shows the "title_key" extra in the header and loads the "url_key" page in a WebView with
 * JavaScript on. Back, from the header icon or the system key, first steps back through the page's
 * own history. It closes the screen only when there is no history left.
 */
package com.pelnemex.account.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.account.core.LayoutIds;
import app.account.core.ResIds;
import app.account.flow.ActivityNavigator;
import app.ui.header.ImmersiveHeader;

/**
 * A policy or survey page: the title from "title_key" over the web page at "url_key".
 */
public class AccountPolicyActivity extends Activity {
    /**
     * A field so that onBackPressed can check the page history.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPolicy);

        ImmersiveHeader header = ImmersiveHeader.create(findViewById(android.R.id.content));
        header.titleText.setText(getIntent().getStringExtra("title_key"));
        header.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as the system back key.
                onBackPressed();
            }
        });

        webView = findViewById(ResIds.policyWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url_key"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ActivityNavigator.finishActivity(this);
        }
    }
}
