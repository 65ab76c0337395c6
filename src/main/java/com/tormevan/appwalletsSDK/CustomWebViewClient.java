package com.tormevan.appwalletsSDK;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class CustomWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	public CustomWebViewClient(WebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	public void onPageStarted( WebView view, String url, Bitmap favicon ) {
		activity.loadingBar.setVisibility(ProgressBar.VISIBLE);
		activity.refreshButton.setVisibility(ProgressBar.INVISIBLE);
		activity.updateButtons();
	}

	public void onPageFinished( WebView view, String url ) {
		view.setVisibility(View.VISIBLE);//webView
		// Fades from fully transparent to opaque over 200 ms.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(200);
		view.startAnimation(anim);
		view.setVisibility(View.VISIBLE);//webView
		activity.loadingBar.setVisibility(ProgressBar.INVISIBLE);
		activity.refreshButton.setVisibility(ProgressBar.VISIBLE);
		activity.updateButtons();
		
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.endsWith(".mp4")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse(url), "video/*");
			view.getContext().startActivity(i);
			// Returning true stops the WebView from loading the URL itself.
			return true;
		}

		if (url != null && url.startsWith("market://")) {
			try {
				view.getContext().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
			}
			// Returns true even when no app handled the link, so the WebView never tries to load
			// it.
			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

}
