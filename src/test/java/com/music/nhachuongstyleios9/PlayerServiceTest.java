/*
 * Plays first-page rows through PlayerService: tap() clicks a row, reads the service intent it
 * sent, registers media info of the given length for its link, and delivers the start to one
 * service built on the first tap. Main-looper time only moves when play() idles it, so preparation
 * and the half-second label updates happen at chosen moments.
 */
package com.music.nhachuongstyleios9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.music.nhachuongstyleios9.fragment.FragmentMain;
import com.music.nhachuongstyleios9.service.PlayerService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import smartpapps.ringtones.ringtonesstyleios9.R;
import stubs.Start;

public class PlayerServiceTest extends AppTest {
	private ServiceController<PlayerService> service;

	/** Taps row i, whose song lasts seconds, and starts the service as the system would. */
	private void tap(int i, int seconds) {
		ListView list = (ListView) main.findViewById(R.id.lvFragmentMain);
		list.performItemClick(null, i, i);
		Intent start = shadowOf(main).getNextStartedService();
		// Duration seconds*1000 ms and a 1000 ms preparation delay, so playback starts one second
		// after each start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(start.getStringExtra("songLink")),
				new ShadowMediaPlayer.MediaInfo(seconds * 1000, 1000));
		// Later taps reuse the running service, as the system would.
		service = service == null ? Robolectric.buildService(PlayerService.class, start).create() : service;
		service.withIntent(start).startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void play(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private String text(int id) {
		return ((android.widget.TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void tappedRowPlaysInTheFooterAndASecondReplacesIt() {
		tap(7, 30);
		assertEquals(View.VISIBLE, main.findViewById(R.id.player_footer_bg).getVisibility());
		assertEquals("Marimba Remix", text(R.id.tvNamSong));
		ProgressDialog buffering = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(buffering.isShowing());
		// One second preparing plus 2200 ms playing; the last update at 3000 ms reads 2000 ms,
		// shown as 0:02.
		play(Duration.ofMillis(3200));
		assertFalse(buffering.isShowing());
		assertEquals("0:30", text(R.id.songTotalDurationLabel));
		assertEquals("0:02", text(R.id.songCurrentDurationLabel));

		tap(6, 45);
		// Second song: one second preparing, then about 1200 ms played, shown as 0:01 against the
		// new 0:45 total.
		play(Duration.ofMillis(2200));
		assertEquals("Ringtone Iphone 6S", text(R.id.tvNamSong));
		assertEquals("0:45", text(R.id.songTotalDurationLabel));
		assertEquals("0:01", text(R.id.songCurrentDurationLabel));
	}

	@Test
	public void pauseResumeSeekAndClose() {
		tap(7, 30);
		play(Duration.ofMillis(2200));
		// Pauses after about 1.2 s of playback; five idle seconds leave 0:01, so the position
		// holds while paused.
		FragmentMain.btnPlayDetail.performClick();
		play(Duration.ofSeconds(5));
		assertEquals("0:01", text(R.id.songCurrentDurationLabel));
		assertEquals(R.drawable.btn_play, shadowOf(FragmentMain.btnPlayDetail.getDrawable()).getCreatedFromResId());
		FragmentMain.btnPlayDetail.performClick();
		assertEquals(R.drawable.btn_pause, shadowOf(FragmentMain.btnPlayDetail.getDrawable()).getCreatedFromResId());

		SeekBar seekBar = FragmentMain.songProgressBar;
		// Calls the listener the service set, as a drag would: start stops the loop, progress goes
		// to 20000 ms, stop seeks there and reposts the loop.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
		seekBar.setProgress(20000);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		// 600 ms lets the loop run at least once, showing 0:20.
		play(Duration.ofMillis(600));
		assertEquals("0:20", text(R.id.songCurrentDurationLabel));

		FragmentMain.img_close.performClick();
		assertEquals(View.GONE, main.findViewById(R.id.player_footer_bg).getVisibility());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
