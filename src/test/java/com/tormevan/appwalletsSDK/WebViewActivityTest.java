/*
 * Robolectric tests that drive WebViewActivity through its WebView shadow and the JsBridge
 * registered as "wallets". They cover the initial reward-wall URL, the history buttons, the
 * loading indicators, routing of video and market links, and the signed JavaScript callbacks for
 * validation and movie playback. Each test gets a fresh activity from open(), and answer() parses
 * the last javascript: URL the bridge loaded.
 */
package com.tormevan.appwalletsSDK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.VideoView;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	WebViewActivity activity;
	ShadowWebView web;
	JsBridge wallets;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		web = shadowOf(activity.webView);
		wallets = (JsBridge) web.getJavascriptInterface("wallets");
	}

	View view(String name) {
		return activity.findViewById(activity.getResourceId("id", name));
	}

	Matcher answer(String regex) {
		// The regex must match the whole URL; group 1 captures the trailing number and group 2 the
		// word-character hash, e.g. javascript:f(1,'u',true,5,'ab12') gives 5 and ab12.
		Matcher answer = Pattern.compile("javascript:" + regex + ",(\\d+),'(\\w+)'\\)").matcher(web.getLastLoadedUrl());
		assertTrue(answer.matches());
		return answer;
	}

	@Test
	public void opensRewardWall() {
		// The wall URL carries anum 1 and the same UUID the bridge reports.
		assertEquals("http://center.rewardhub.example/event/list/?anum=1&uuid=" + wallets.getUUID(), web.getLastLoadedUrl());
		assertEquals("RewardHub", activity.getTitle());
		assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
		assertFalse(view("web_view_btn_back").isEnabled());
		assertFalse(view("web_view_btn_forward").isEnabled());
	}

	@Test
	public void buttonsBrowseTheHistory() {
		web.pushEntryToHistory("http://a");
		web.pushEntryToHistory("http://b");
		// With entries a then b, one back click lands on the first entry, so back disables and
		// forward enables.
		view("web_view_btn_back").performClick();
		assertFalse(view("web_view_btn_back").isEnabled());
		assertTrue(view("web_view_btn_forward").isEnabled());
		view("web_view_btn_forward").performClick();
		assertTrue(view("web_view_btn_back").isEnabled());
		view("web_view_btn_refresh").performClick();
		assertEquals(1, web.getReloadInvocations());
	}

	@Test
	public void loadingStateFollowsThePage() {
		// Makes later loadUrl calls run the WebViewClient page callbacks; idling the main looper
		// lets them and the progress update run before the asserts.
		web.performSuccessfulPageLoadClientCallbacks();
		activity.webView.loadUrl("http://a");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, activity.progressBar.getProgress());
		assertEquals(View.INVISIBLE, view("loading").getVisibility());
		assertEquals(View.VISIBLE, view("web_view_btn_refresh").getVisibility());
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		web.getWebViewClient().onPageStarted(activity.webView, "http://a", null);
		assertEquals(View.VISIBLE, view("loading").getVisibility());
		assertEquals(View.INVISIBLE, view("web_view_btn_refresh").getVisibility());
	}

	@Test
	public void routesMoviesAndMarketLinksOut() {
		WebViewClient client = web.getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://a/m.mp4"));
		assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "market://details?id=a"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// From here an intent that resolves to no activity makes startActivity throw, yet the
		// market link is still reported as handled.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "market://details?id=a"));
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://a/page"));
	}

	@Test
	public void answersWhoIsAsking() {
		assertEquals(1, wallets.getAnum());
		String uuid = wallets.getUUID();
		assertEquals(uuid, wallets.getUUID());
		// Rebuilding the activity must reuse the UUID persisted by the first one.
		open();
		assertTrue(web.getLastLoadedUrl().endsWith("&uuid=" + uuid));
	}

	@Test
	public void validateAnswersSigned() {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Signer.sign("abc"));
		String uuid = wallets.getUUID();
		// A hash of the key, anum 1 and the UUID is the one verify accepts, so the callback
		// reports true.
		wallets.validate(Signer.sign(Signer.getKey() + 1 + uuid));
		Matcher answer = answer("valitateDidFinish\\(1,'" + uuid + "',true");
		// The reply hash covers the key, the returned number, the anum, the result flag and the
		// UUID, in that order.
		assertEquals(Signer.sign(Signer.getKey() + answer.group(1) + 1 + true + uuid), answer.group(2));
		wallets.validate("wrong");
		answer("valitateDidFinish\\(1,'" + uuid + "',false");
	}

	ShadowVideoView player(VideoViewActivity video) {
		// VideoViewActivity sets a bare VideoView as its content, so it is the first child of
		// android.R.id.content.
		return shadowOf((VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void movieRewardIsSignedBack() {
		wallets.playMovie("item", "http://a/m.mp4", 30);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, started.intent).setup().get();
		assertEquals("http://a/m.mp4", player(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, player(video).getCurrentVideoState());
		// With sec 30 and the clock advanced 12 s, Back leaves 30 - 12 = 18 seconds.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(12));
		video.onBackPressed();
		Intent result = shadowOf(video).getResultIntent();
		assertEquals(18, result.getIntExtra("timeLeft", -1));
		video = Robolectric.buildActivity(VideoViewActivity.class, started.intent).setup().get();
		player(video).getOnCompletionListener().onCompletion(null);
		assertEquals(0, shadowOf(video).getResultIntent().getIntExtra("timeLeft", -1));
		// Feeds the 18-second Back result, not the completion one, into WebViewActivity.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
		String uuid = wallets.getUUID();
		Matcher answer = answer("moviePlayBackDidFinish\\('item',1,'" + uuid + "',18");
		// The reply hash joins the key, the item id, the returned number, anum 1, timeLeft 18 and
		// the UUID.
		assertEquals(Signer.sign(Signer.getKey() + "item" + answer.group(1) + 1 + 18 + uuid), answer.group(2));
	}
}
