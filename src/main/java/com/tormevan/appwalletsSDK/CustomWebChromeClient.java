/*
 * Forwards each WebView page-load progress value, from 0 to 100, to the owning WebViewActivity's
 * progress bar so the bar tracks every load.
 */
package com.tormevan.appwalletsSDK;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	public CustomWebChromeClient(WebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	public void onProgressChanged( WebView view, int newProgress ) {
		activity.progressBar.setProgress(newProgress);
	}
}
