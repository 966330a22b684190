/*
 * Keeps one MediaPlayer for its life and reuses it on each start: onStartCommand rebinds the
 * footer views kept in FragmentMain's static fields, resets the player and prepares the new link
 * asynchronously, then onPrepared starts playback and a half-second update loop on the main-thread
 * handler. Buffering goes out as local broadcasts, and onDestroy stops the loop before releasing
 * the player.
 */
package com.music.nhachuongstyleios9.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.music.nhachuongstyleios9.fragment.FragmentMain;

import java.io.IOException;
import java.util.Locale;

import smartpapps.ringtones.ringtonesstyleios9.R;

/**
 * Plays the "songLink" of each start request in place of the song before, and drives the player
 * footer that FragmentMain shares: title, buffering broadcasts, times, seek bar, play/pause, close.
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener,
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	public static final String BROADCAST_BUFFER = "com.music.nhachuongstyleios9.broadcastbuffer";

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private final Handler handler = new Handler();

	// Shows the position every half second while a song is loaded.
	private final Runnable updateTime = new Runnable() {
		@Override
		public void run() {
			int current = mediaPlayer.getCurrentPosition();
			FragmentMain.songCurrentDurationLabel.setText(toTime(current));
			FragmentMain.songProgressBar.setProgress(current);
			// Reposting keeps the loop going until removeCallbacks; a new start, the start of a
			// drag and destroy each remove it.
			handler.postDelayed(this, 500);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer.setOnPreparedListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The footer views are those of the fragment shown now, so they are bound on each start.
		FragmentMain.tvNamSongDetail.setText(intent.getStringExtra("songTitle"));
		FragmentMain.songProgressBar.setOnSeekBarChangeListener(this);
		FragmentMain.btnPlayDetail.setOnClickListener(this);
		FragmentMain.img_close.setOnClickListener(this);
		// Stopped before the reset so the loop does not read the position of a player that is
		// being reset and prepared.
		handler.removeCallbacks(updateTime);
		// reset() returns the player to its idle state from any state, as setDataSource needs, so
		// a new request cuts off the song playing.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(intent.getStringExtra("songLink"));
			sendBuffering("1");
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e("PlayerService", "Cannot play: " + e);
		}
		// The system does not restart the service after killing it; playback needs a new start
		// with a link.
		return START_NOT_STICKY;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		sendBuffering("0");
		mp.start();
		FragmentMain.btnPlayDetail.setImageResource(R.drawable.btn_pause);
		// Duration and position are both milliseconds, so the bar's progress can go straight to
		// seekTo in onStopTrackingTouch.
		FragmentMain.songProgressBar.setMax(mp.getDuration());
		FragmentMain.songTotalDurationLabel.setText(toTime(mp.getDuration()));
		handler.post(updateTime);
	}

	@Override
	public void onClick(View v) {
		if (v == FragmentMain.img_close) {
			FragmentMain.player_footer_bg.setVisibility(View.GONE);
			stopSelf();
		} else if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			FragmentMain.btnPlayDetail.setImageResource(R.drawable.btn_play);
		} else {
			mediaPlayer.start();
			FragmentMain.btnPlayDetail.setImageResource(R.drawable.btn_pause);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The loop pauses during a drag so it does not move the thumb under the user's finger.
		handler.removeCallbacks(updateTime);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mediaPlayer.seekTo(seekBar.getProgress());
		handler.post(updateTime);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(updateTime);
		mediaPlayer.release();
		super.onDestroy();
	}

	private void sendBuffering(String value) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent(BROADCAST_BUFFER).putExtra("buffering", value));
	}

	private static String toTime(int millis) {
		// Whole minutes and zero-padded leftover seconds: 83500 ms gives 1 and 23, shown as 1:23.
		return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
	}
}
