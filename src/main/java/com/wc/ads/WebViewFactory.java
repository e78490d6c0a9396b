/*
 * Builds a WebView with JavaScript and DOM storage turned on. Its client sends every navigation to
 * an outside ACTION_VIEW activity and reports errors in the main frame. The listener is optional;
 * when it is set, it hears onAdClick after each successful launch and onAdFailed with the error
 * description.
 */
package com.wc.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendarix.ads.AdEventListener;

// The WebView for html or URL creatives: JavaScript on; a link opens outside the app and counts as a click
public class WebViewFactory {
    public static WebView createWebView(Context context, final AdEventListener listener) {
        final WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    // NEW_TASK lets startActivity work when the view's context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                    if (listener != null) {
                        // The click is reported only after startActivity returns, so if no app can
                        // handle the URL, the exception skips it.
                        listener.onAdClick();
                    }
                } catch (Throwable e) {
                }
                // Returning true always keeps the page where it is, even when the launch failed.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images or scripts are ignored; only a main
                // frame error counts as a failed ad.
                if (listener != null && request.isForMainFrame()) {
                    listener.onAdFailed(String.valueOf(error.getDescription()));
                }
            }
        });
        return webView;
    }
}
