/*
 * Builds SplashActivity directly instead of via AppTest, so each test chooses the site's settings
 * file or removes the active network before launch, then checks whether the splash moves on to
 * MainActivity, stays with a toast, or shows a closing dialog.
 */
package com.music.nhachuongstyleios9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.music.nhachuongstyleios9.activity.MainActivity;
import com.music.nhachuongstyleios9.activity.SplashActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import smartpapps.ringtones.ringtonesstyleios9.R;
import stubs.SiteServer;
import stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private SiteServer site;

	@After
	public void stopSite() {
		// Each test starts its own server, so stopping here covers all three.
		site.stop();
	}

	@Test
	public void serviceOnOpensMainActivityWithTheSlide() throws Exception {
		site = Start.site(Path.of("stubs/site/settings.properties"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Polls until the splash finishes, then checks it started MainActivity with the slide-in
		// enter animation.
		Start.waitFor(splash::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.slide_in_right, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void serviceOffShowsMaintenanceAndStays() throws Exception {
		Path settings = Files.createTempFile("settings", ".properties");
		// Only this test's temporary file turns service off; the shared settings file stays
		// untouched.
		Files.writeString(settings, "serviceon=false\n");
		site = Start.site(settings);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Start.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Server đang bảo trì vui lòng bạn thử lại sau !", ShadowToast.getTextOfLatestToast());
		// Two and a half seconds after the toast, still no started activity shows the splash
		// stays.
		Thread.sleep(2500);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void noNetworkShowsDialogWhoseOkCloses() throws Exception {
		site = Start.site(Path.of("stubs/site/settings.properties"));
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so the dialog is there as soon as setup returns, without waiting.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
		// Idling the looper delivers the button's click, after which the splash is finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
