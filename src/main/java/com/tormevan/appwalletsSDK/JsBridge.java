/*
 * Exposes methods to page JavaScript, which the activity registers under the name "wallets". The
 * getters return values from Signer. validate builds a result, a timestamp and a signature, and
 * passes them back by calling the page's valitateDidFinish function. playMovie starts
 * VideoViewActivity for a result, and the activity handles the reply.
 */
package com.tormevan.appwalletsSDK;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JsBridge {
	
    Context mContext;
    final WebViewActivity activity;

	JsBridge(WebViewActivity webViewActivity,Context c) {
		activity = webViewActivity;
		mContext = c;
	}
    @JavascriptInterface
    public void validate(String hash){
    	// Seconds since the epoch; the same value goes into both the signed string and the
    	// callback arguments.
    	long time = System.currentTimeMillis()/1000;
		int anum = Signer.getAnum(this.mContext);
		String uuid = Signer.getUuid(this.mContext);
		String key = Signer.getKey();
		boolean validate = Signer.verify(mContext, hash);
		// Signs key, time, anum, the verify result and uuid joined in that order; a true result
		// adds the text "true".
		String nexthash = Signer.sign(key + time + anum + validate + uuid);
		activity.webView.loadUrl("javascript:valitateDidFinish(" + anum + ",'" + uuid + "'," + validate + "," + time + ",'" + nexthash + "')");
    }
    @JavascriptInterface
    public int getAnum(){
        return Signer.getAnum(this.mContext);
    }
    @JavascriptInterface
    public String getUUID(){
        return Signer.getUuid(this.mContext);
    }
    @JavascriptInterface
    public void playMovie(String itemId,String url,int sec)
    {
    	try{
	    	Intent i = new Intent(mContext,VideoViewActivity.class);
	    	i.putExtra("itemId", itemId);
	    	i.putExtra("url", url);
	    	i.putExtra("sec", sec);
	        // Uses request code 1, which onActivityResult does not check.
	        activity.startActivityForResult(i,1);
    	}catch (Exception e) {
			e.printStackTrace();
    		Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
			
		}
    }
}
