package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.music.nhachuongstyleios9.activity.MainActivity;
import com.music.nhachuongstyleios9.activity.SplashActivity;
import com.music.nhachuongstyleios9.object.ListViewItem;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import smartpapps.ringtones.ringtonesstyleios9.R;

/**
 * The host's part: starts the site stand-in, runs the app in Robolectric from its launcher
 * activity to MainActivity and prints the screen reached. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		site(Path.of("stubs/site/settings.properties"));
		MainActivity main = launch();
		ListView list = (ListView) main.findViewById(R.id.lvFragmentMain);
		System.out.println("Screen: " + main.getClass().getSimpleName() + ", tab \""
				+ main.getSupportActionBar().getSelectedTab().getText() + "\"");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + ((ListViewItem) list.getItemAtPosition(i)).getName_song());
		}
	}

	public static SiteServer site(Path settings) throws Exception {
		return new SiteServer(Path.of("stubs/site/catalogue.tsv"), settings).useAsProxy();
	}

	/** Starts SplashActivity and, as the system would, the activity it starts, once it lists rows. */
	public static MainActivity launch() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		MainActivity main = Robolectric
				.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup().get();
		waitFor(() -> ((ListView) main.findViewById(R.id.lvFragmentMain)).getCount() > 0);
		return main;
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
