/*
 * Sends clicks on the activity's back, forward and refresh buttons to the matching WebView call,
 * then re-syncs the buttons.
 */
package com.tormevan.appwalletsSDK;

import android.view.View;
import android.view.View.OnClickListener;

class  ButtonClickListener implements OnClickListener {
	final WebViewActivity activity;
	
	ButtonClickListener( WebViewActivity webViewActivity ) {
		activity = webViewActivity;
	}
	public void onClick(View v) {
		if (v.getId() == activity.getResourceId("id","web_view_btn_back")) {
			activity.webView.goBack();
		} else if (v.getId() == activity.getResourceId("id","web_view_btn_forward")) {
			activity.webView.goForward();
		} else if (v.getId() == activity.getResourceId("id","web_view_btn_refresh")) {
			activity.webView.reload();
		}
		// This runs after every click, matched or not, so back/forward enablement follows the
		// WebView history.
		activity.updateButtons();
	}
}
