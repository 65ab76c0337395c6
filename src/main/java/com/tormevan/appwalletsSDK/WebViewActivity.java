/*
 * Hosts the reward list in a WebView with back, forward and refresh buttons, finding the layout
 * and views by resource name at run time. onCreate builds the list URL from anum and uuid. It then
 * wires up the button listener, both WebView clients and the "wallets" JavaScript bridge, and
 * loads the page. The listener and the WebView client both call updateButtons to mirror history.
 * When the video activity returns, a signed result is pushed into the page through a javascript:
 * URL.
 */
package com.tormevan.appwalletsSDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public class WebViewActivity extends Activity {
	/**
	 * Static, so all instances share it, and each onCreate rebuilds it.
	 */
	private static String listUrl;
	
	WebView webView;
	ProgressBar progressBar = null;
	private ImageButton backButton = null;
	private ImageButton forwardButton = null;
	ImageButton refreshButton = null;
	ProgressBar loadingBar = null;
	private long lastTime = 0;

	/**
	 * Created during field initialization, before onCreate finds the buttons that the listener
	 * later uses through this activity.
	 */
	private OnClickListener clickListener = new ButtonClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listUrl = "http://center.rewardhub.example/event/list/?anum=" + Signer.getAnum(this) + "&uuid=" + Signer.getUuid(this);
		setTitle("RewardHub");
		setContentView(getResourceId("layout","web_view"));

		webView = findViewById(getResourceId("id","web_view"));
		progressBar = findViewById(getResourceId("id","web_view_progress"));
		backButton = findViewById(getResourceId("id","web_view_btn_back"));
		forwardButton = findViewById(getResourceId("id","web_view_btn_forward"));
		refreshButton = findViewById(getResourceId("id","web_view_btn_refresh"));
		loadingBar = findViewById(getResourceId("id","loading"));

		backButton.setOnClickListener(clickListener);
		forwardButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);

		// The clients are set before loadUrl so the first page's start and finish events already
		// update the spinner and buttons.
		webView.setWebViewClient( new CustomWebViewClient( this ) );
		webView.setWebChromeClient(new CustomWebChromeClient( this ) );

		webView.getSettings().setUseWideViewPort(true);
		//ページ全体がwebViewにフィット
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		
		// Registered before the first load, so the page's scripts can reach the bridge as
		// "wallets".
		webView.addJavascriptInterface(new JsBridge(this,this), "wallets");

		webView.loadUrl( listUrl );

		// With no history yet, this leaves back and forward disabled.
		updateButtons();

	}

	/**
	 * Enables each navigation button exactly when the WebView can move that way; it runs after
	 * clicks and on every page start and finish.
	 */
	final void updateButtons()
	{
		if ( webView.canGoBack() )
			backButton.setEnabled( true );
		else
			backButton.setEnabled( false );

		if ( webView.canGoForward() )
			forwardButton.setEnabled( true );
		else
			forwardButton.setEnabled( false );

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//動画プレイ終了時
		if(data != null){
			// -1 stands in when the extra is absent.
			int timeLeft = data.getIntExtra("timeLeft", -1);
			String itemId = data.getStringExtra("itemId");
			
			long time = System.currentTimeMillis()/1000;
			int anum = Signer.getAnum(this);
			String uuid = Signer.getUuid(this);
			// Joins key, itemId, time, anum, timeLeft and uuid in that order; for example, itemId
			// "a", time 100, anum 3 and timeLeft 0 give key + "a10030" + uuid.
			String hash = Signer.sign(Signer.getKey() + itemId + time + anum + timeLeft + uuid);
			webView.loadUrl("javascript:moviePlayBackDidFinish('" + itemId + "'," + anum + ",'" + uuid + "'," + timeLeft + "," + time + ",'" + hash + "')");
		}
	}

	/**
	 * Reflects over the app's generated R class to find the nested class whose name after "$"
	 * equals kind, such as R$id for "id", and reads its static field name. Returns 0 if no nested
	 * class matches or any lookup fails.
	 */
	public int getResourceId(String kind,String name)
	{
		try {
			Class<?>[] classCollection = Class.forName(this.getPackageName()+".R").getClasses();
			Class<?> cls = null;
			int id = 0;
			for(int i = 0; i < classCollection.length; i++)
			{
				if(classCollection[i].getName().split("\\$")[1].equals(kind))
				{
					cls = classCollection[i];
					break;
				}
			}
			if (cls != null) {
				// The argument to getInt is ignored because the field is static.
				id = cls.getField(name).getInt(cls);
			}
			return id;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return 0;
		} catch (SecurityException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return 0;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return 0;
		}
	}

}
