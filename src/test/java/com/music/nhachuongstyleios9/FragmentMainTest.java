/*
 * Runs against the MainActivity and site server that AppTest starts, checking what the list page
 * shows after launch, tab switches, a failed fetch, reattachment, scrolling and search. A tab
 * switch puts a new fragment and so a new ListView in place, which is why list is looked up again
 * whenever the page changes; rows that arrive later are awaited through Start.waitFor.
 */
package com.music.nhachuongstyleios9;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.music.nhachuongstyleios9.object.ListViewItem;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import smartpapps.ringtones.ringtonesstyleios9.R;
import stubs.Start;

public class FragmentMainTest extends AppTest {
	private ListView list;

	@Before
	public void findList() {
		list = (ListView) main.findViewById(R.id.lvFragmentMain);
	}

	/**
	 * Reads titles through the adapter in list order, so any search filter applies.
	 */
	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((ListViewItem) list.getItemAtPosition(i)).getName_song());
		}
		return titles;
	}

	/** Selects tab i and waits until its page has replaced the list. */
	private void selectTab(int i) {
		main.getSupportActionBar().setSelectedNavigationItem(i);
		// Waiting for a different ListView object keeps the test from reading the old page's list.
		Start.waitFor(() -> list != main.findViewById(R.id.lvFragmentMain));
		list = (ListView) main.findViewById(R.id.lvFragmentMain);
	}

	@Test
	public void listsTheFirstCategoryUnderItsTab() {
		assertEquals(13, main.getSupportActionBar().getTabCount());
		assertEquals("Ringtone IOS 9", main.getSupportActionBar().getSelectedTab().getText());
		// Eight rows, the site's page size, with row 7 served as id 1008.
		assertEquals(List.of("Ringtone Iphone Remix", "Ringtone Iphone 6 DJ", "Ringtone Iphone Number One",
				"Ringtone Iphone 5 New", "Ringtone Iphone New", "Ringtone Iphone IOS 9", "Ringtone Iphone 6S",
				"Marimba Remix"), titles());
		assertEquals("http://nhacchuong.vn/listenMP3/DaucomuonmangOSTTieuthulolem.mp3?id=1008",
				((ListViewItem) list.getItemAtPosition(7)).getLink());
		assertEquals(View.GONE, main.findViewById(R.id.pbLoading).getVisibility());
	}

	@Test
	public void otherTabListsItsCategory() {
		selectTab(1);
		Start.waitFor(() -> list.getCount() > 0);
		assertEquals(List.of("Jingle Bells", "Silent Night", "Christmas 1993"), titles());
		assertEquals("http://nhacchuong.vn/listenMP3/DaucomuonmangOSTTieuthulolem.mp3?id=1093",
				((ListViewItem) list.getItemAtPosition(2)).getLink());
	}

	@Test
	public void unreachableSiteListsNothing() {
		// With the server stopped the page's fetch fails; an attached adapter with zero rows and a
		// hidden indicator are expected.
		site.stop();
		selectTab(1);
		Start.waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getCount());
		assertEquals(View.GONE, main.findViewById(R.id.pbLoading).getVisibility());
	}

	@Test
	public void typingBeforeTheFirstPageArrivesKeepsTheApp() throws Exception {
		// A listening socket that never answers, set as the proxy port, leaves the page fetch
		// pending while text is typed; the test passes if typing throws nothing.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			selectTab(1);
			((EditText) main.findViewById(R.id.search_filter_listview)).setText("bells");
		}
	}

	@Test
	public void reattachedPageListsItsRowsOnce() {
		FragmentManager fragments = main.getSupportFragmentManager();
		Fragment page = fragments.findFragmentById(android.R.id.content);
		// Detach then attach rebuilds the page's view on the same fragment; exactly eight rows
		// shows the first page is not added twice.
		fragments.beginTransaction().detach(page).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(page).commit();
		fragments.executePendingTransactions();
		list = (ListView) main.findViewById(R.id.lvFragmentMain);
		Start.waitFor(() -> list.getCount() > 0);
		assertEquals(8, list.getCount());
	}

	@Test
	public void scrollingToTheEndAppendsTheNextPage() {
		// Showing the last row should fetch page 2; this category has ten rows, so two are
		// appended and row 9 is id 1010.
		list.setSelection(list.getCount() - 1);
		Start.waitFor(() -> list.getCount() > 8);
		assertEquals(10, list.getCount());
		assertEquals("http://nhacchuong.vn/listenMP3/DaucomuonmangOSTTieuthulolem.mp3?id=1010",
				((ListViewItem) list.getItemAtPosition(9)).getLink());
	}

	@Test
	public void searchFiltersIgnoringCaseAndClearingRestores() {
		EditText search = (EditText) main.findViewById(R.id.search_filter_listview);
		// Upper case still matches the mixed-case titles; clearing the text brings back all eight.
		search.setText("REMIX");
		assertEquals(List.of("Ringtone Iphone Remix", "Marimba Remix"), titles());
		search.setText("");
		assertEquals(8, titles().size());
	}
}
