/*
 * Opens the setup dialog of a first-page row by clicking its download button, then drives one
 * dialog entry per test, from the default sounds and a failed download to the cutter link, cancel
 * and the contact ringtone through ChooseContactActivity. A MediaStoreProvider registered under
 * "media" before each test keeps the inserted rows, so a default's URI can be traced back to the
 * saved file.
 */
package com.music.nhachuongstyleios9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.music.nhachuongstyleios9.activity.ChooseContactActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smartpapps.ringtones.ringtonesstyleios9.R;
import stubs.MediaStoreProvider;
import stubs.SiteServer;
import stubs.Start;

public class SetupDialogTest extends AppTest {
	private MediaStoreProvider mediaStore;

	@Before
	public void registerMediaStore() {
		mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	/** Opens the setup dialog of row i and returns its list. */
	private ListView setup(int i) {
		ListView list = (ListView) main.findViewById(R.id.lvFragmentMain);
		// A row built with no view to recycle; its download button opens the dialog without
		// scrolling the list.
		list.getAdapter().getView(i, null, list).findViewById(R.id.btDownload).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ringtone Setup", shadowOf(dialog).getTitle());
		return dialog.findViewById(R.id.lvDialog);
	}

	@Test
	public void dialogListsTheEntriesWithTheirIcons() {
		ListView entries = setup(0);
		// Six entries; entry 4 is the cutter, shown with its own icon.
		assertEquals(6, entries.getCount());
		android.view.View row = entries.getAdapter().getView(4, null, entries);
		assertEquals("Music Cutter", ((TextView) row.findViewById(R.id.tvNameDialog)).getText().toString());
		assertEquals(R.drawable.ic_cutsong, shadowOf(((android.widget.ImageView) row.findViewById(R.id.ivIconDialog)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void defaultsAreSetToTheDownloadedRows() throws Exception {
		// Entry k sets the default of types[k] for row 5 + k, whose title is names[k] and whose id
		// is 1006 + k.
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		String[] names = { "Ringtone Iphone IOS 9", "Ringtone Iphone 6S", "Marimba Remix" };
		for (int entry = 0; entry < 3; entry++) {
			// Cleared each pass so the wait below sees this pass's toast, not the previous one.
			ShadowToast.reset();
			setup(5 + entry).performItemClick(null, entry, entry);
			// Still unset right after the click, so downloading and setting the default finish
			// later.
			assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, types[entry]));
			Start.waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("Setting Success!", ShadowToast.getTextOfLatestToast());
			// Saved under NhacChuong on external storage as the title plus .mp3, holding exactly
			// the bytes served for that id.
			File file = new File(Environment.getExternalStorageDirectory(), "NhacChuong/" + names[entry] + ".mp3");
			assertArrayEquals(SiteServer.audio(String.valueOf(1006 + entry)), Files.readAllBytes(file.toPath()));
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(main, types[entry]);
			// The provider numbers rows from 1, so a URI ending in 3 reads rows.get(2); its DATA
			// column must be the saved file's path.
			ContentValues row = mediaStore.rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
			assertEquals(file.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
		}
	}

	@Test
	public void failedDownloadIsReportedAndSetsNoDefault() {
		site.stop();
		// With the server stopped the download fails, so a failure toast appears and no ringtone
		// default is set.
		setup(0).performItemClick(null, 0, 0);
		Start.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
	}

	/** Lets activities for VIEW intents of scheme open, as an installed app would. */
	private void installViewerOf(String scheme) {
		// A component whose filter takes VIEW intents of that scheme in the default category, so
		// such intents resolve to it.
		ComponentName viewer = new ComponentName("viewer." + scheme, "Viewer");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void musicCutterOpensTheStorePageOrElseTheWebPage() throws Exception {
		// With activity checks on, starting an intent nothing resolves fails, so the installed
		// viewers decide which link is opened: web first, then the store link once market
		// resolves.
		shadowOf(main.getApplication()).checkActivities(true);
		installViewerOf("http");
		setup(0).performItemClick(null, 4, 4);
		assertEquals("http://play.google.com/store/apps/details?id=com.editermusic.cutterringtone",
				shadowOf(main).getNextStartedActivity().getDataString());
		installViewerOf("market");
		setup(0).performItemClick(null, 4, 4);
		assertEquals("market://details?id=com.editermusic.cutterringtone",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void cancelOnlyClosesTheDialog() {
		// Entry 5 only dismisses: idling runs the dismissal, and no activity starts and no
		// download folder is made.
		setup(3).performItemClick(null, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "NhacChuong").exists());
	}

	/** Chooses "Contact Ringtone" on row 7 and answers the contact picker with result. */
	private ChooseContactActivity pickContact(int result, Intent picked) throws Exception {
		// Entry 3 of row 7, Marimba Remix: the toast wait lets the download finish before the
		// started ChooseContactActivity intent is read.
		setup(7).performItemClick(null, 3, 3);
		Start.waitFor(() -> ShadowToast.getLatestToast() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ChooseContactActivity.class.getName(), next.getComponent().getClassName());
		// Built from that intent, so it keeps the app's extras; setup runs onCreate, which starts
		// the picker whose result is then fed back.
		ChooseContactActivity choose = Robolectric.buildActivity(ChooseContactActivity.class, next).setup().get();
		Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(choose).receiveResult(pick, result, picked);
		return choose;
	}

	@Test
	public void contactRingtoneSetsThePickedContactsRingtoneToTheFile() throws Exception {
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "12");
		ChooseContactActivity choose = pickContact(Activity.RESULT_OK, new Intent().setData(contact));
		// The first update targets contact 12 and stores the saved file's URI in CUSTOM_RINGTONE.
		ShadowContentResolver.UpdateStatement update = shadowOf(main.getContentResolver()).getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		File file = new File(Environment.getExternalStorageDirectory(), "NhacChuong/Marimba Remix.mp3");
		assertEquals(Uri.fromFile(file).toString(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertTrue(choose.isFinishing());
	}

	@Test
	public void cancelledPickChangesNoContact() throws Exception {
		ChooseContactActivity choose = pickContact(Activity.RESULT_CANCELED, null);
		// No data, so no update is recorded, yet the activity still finishes.
		assertTrue(shadowOf(main.getContentResolver()).getUpdateStatements().isEmpty());
		assertTrue(choose.isFinishing());
	}
}
