/*
 * Plays the video at the url extra full screen and returns the itemId as an OK result, with the
 * seconds of the sec extra still unwatched. Reaching the end of the video reports 0, and leaving
 * with Back reports the remainder.
 */
package com.tormevan.appwalletsSDK;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.VideoView;

public class VideoViewActivity extends Activity implements MediaPlayer.OnCompletionListener {
	private String itemId;
	private int sec;
	private long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemId = getIntent().getStringExtra("itemId");
		sec = getIntent().getIntExtra("sec", 0);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnCompletionListener(this);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		videoView.start();
		startTime = SystemClock.elapsedRealtime();
	}

	public void onCompletion(MediaPlayer mp) {
		finishWithTimeLeft(0);
	}

	@Override
	public void onBackPressed() {
		// Elapsed time is truncated to whole seconds and the result is clamped at 0: with sec 30
		// and 12.9 s watched, timeLeft is 18.
		finishWithTimeLeft(Math.max(0, sec - (int) ((SystemClock.elapsedRealtime() - startTime) / 1000)));
	}

	private void finishWithTimeLeft(int timeLeft) {
		Intent data = new Intent();
		data.putExtra("itemId", itemId);
		data.putExtra("timeLeft", timeLeft);
		setResult(RESULT_OK, data);
		finish();
	}
}
