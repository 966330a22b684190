package com.music.nhachuongstyleios9;

import com.music.nhachuongstyleios9.activity.MainActivity;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SiteServer;
import stubs.Start;

/** Starts the site stand-in, then the app from its launcher activity to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected SiteServer site;
	protected MainActivity main;

	@Before
	public void launch() throws Exception {
		// Each test gets a fresh site and app; stopSite runs after every test, even a failed one.
		site = Start.site(Path.of("stubs/site/settings.properties"));
		main = Start.launch();
	}

	@After
	public void stopSite() {
		site.stop();
	}
}
