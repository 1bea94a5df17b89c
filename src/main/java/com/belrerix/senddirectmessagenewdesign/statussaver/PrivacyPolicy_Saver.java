/*
 * Shows a privacy policy page in a WebView with JavaScript turned on, with a progress bar that
 * hides when a page finishes loading. Links using phone, SMS, MMS or mail schemes are sent to
 * another app through an ACTION_VIEW intent. Other links load in the same WebView and show the bar
 * again. Back steps through the WebView's history before leaving the activity.
 */
package com.belrerix.senddirectmessagenewdesign.statussaver;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.ui.toolbar.HomeToolbarActivity;

import com.belrerix.senddirectmessagenewdesign.MyApplication;
import com.whatsapp.direct.send.message.without.saving.number.R;

public class PrivacyPolicy_Saver extends HomeToolbarActivity {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_saver);
        setupToolbar("Privacy Policy");
        enableHomeButton();

        webView = findViewById(R.id.webViewPrivacy);
        progressBar = findViewById(R.id.progressBarPrivacy);
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so the first page's onPageFinished already reaches
        // this code and hides the bar.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Plain case-sensitive prefix checks on six schemes. For example, "mailto:a@b"
                // goes to an outside app, while "MAILTO:a@b" falls to the else branch and loads in
                // the WebView.
                if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") ||
                        url.startsWith("mailto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app for this scheme; the page stays as it is.
                    }
                    // True in both branches tells the WebView that the app has handled the URL.
                    // The else branch loads the URL itself.
                    return true;
                } else {
                    view.loadUrl(url);
                    progressBar.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        });

        webView.loadUrl(MyApplication.emptyString());
    }

    @Override
    public void onBackPressed() {
        // Uses the WebView's history first, so Back returns to earlier pages before it closes the
        // activity.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
