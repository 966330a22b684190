/*
 * Shows one ringtone category as a paged, filterable list and starts playback through
 * PlayerService. newInstance stores the category position in the arguments. onCreateView reads
 * that position back and indexes Var's parallel tables to ask Parse for page 1, and for the next
 * page each time the list scrolls to its end. Each result is appended to arrayList. Tapping a row
 * records its index, starts PlayerService with that row's link and title, and shows the player
 * footer. While the fragment is resumed, a local broadcast receiver shows or dismisses a buffering
 * dialog according to the service's "buffering" extra.
 */
package com.music.nhachuongstyleios9.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.costum.android.widget.LoadMoreListView;
import com.music.nhachuongstyleios9.ParseData.Parse;
import com.music.nhachuongstyleios9.adapter.ListViewAdapter;
import com.music.nhachuongstyleios9.base.Var;
import com.music.nhachuongstyleios9.object.ListViewItem;
import com.music.nhachuongstyleios9.service.PlayerService;

import java.util.ArrayList;
import java.util.Locale;

import smartpapps.ringtones.ringtonesstyleios9.R;

public class FragmentMain extends SherlockFragment {
	private View rootView;

	/**
	 * newInstance stores the category index under this key, and onCreateView reads it back.
	 */
	private static final String ARG_POSITION = "position";

	private LoadMoreListView lvData;
	public static ImageButton btnPlayDetail, img_close;
	private ProgressBar pbLoading;
	private ListViewAdapter listViewAdapter;
	private EditText search_filter_listview;
	/**
	 * These player widgets are static, so after several views are created they refer to the most
	 * recently inflated one.
	 */
	public static RelativeLayout player_footer_bg;
	public static TextView tvNamSongDetail, songCurrentDurationLabel,
			songTotalDurationLabel;
	public static SeekBar songProgressBar;
	private int positionFr;

	public static boolean check_service = false;

	private ProgressDialog pdBuff = null;
	public Intent playerService;

	/**
	 * Page number handed to Parse; it is 1 for the first request and is raised before each
	 * load-more, so the first scroll to the end asks for page 2.
	 */
	private int number = 1;

	/**
	 * Backing list of the adapter; pages are appended in place, never swapped for a new list.
	 */
	ArrayList<ListViewItem> arrayList = new ArrayList<ListViewItem>();

	public static FragmentMain newInstance(int position) {

		FragmentMain f = new FragmentMain();
		Bundle b = new Bundle();

		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_main, container, false);
		init();
		// Requires creation through newInstance; without arguments getArguments returns null and
		// this line throws.
		positionFr = this.getArguments().getInt(ARG_POSITION);

		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Var.posDetail = position;
				// The clicked position is used directly as an index into arrayList.
				Loadsever(arrayList.get(position).getLink(), arrayList.get(position).getName_song());
				// Records that playback has been requested from this screen.
				check_service = true;
				player_footer_bg.setVisibility(View.VISIBLE);
			}
		});

		lvData.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				number++;
				new Parse(Var.categorys[positionFr], Var.link_item1[positionFr], Var.link_item2[positionFr],
						number, pbLoading, new Parse.ListAppInter() {

							@Override
							public void getResult(ArrayList<ListViewItem> arr) {
								// The adapter already wraps arrayList, so appending and then
								// calling notifyDataSetChanged is enough to show the new rows;
								// onLoadMoreComplete lets the list trigger another load.
								arrayList.addAll(arr);
								lvData.onLoadMoreComplete();
								listViewAdapter.notifyDataSetChanged();
								lvData.setTextFilterEnabled(true);
							}
						}).execute();
			}
		});

		// Tells Parse which category the pages it loads now belong to.
		Var.isOIOS = positionFr;
		// A view made again for this fragment starts over from the first page.
		number = 1;
		arrayList.clear();
		// With the old adapter dropped, the first-page callback builds a fresh one over the
		// cleared list.
		listViewAdapter = null;
		new Parse(Var.categorys[positionFr], Var.link_item1[positionFr], Var.link_item2[positionFr], number, pbLoading,
				new Parse.ListAppInter() {

					@Override
					public void getResult(ArrayList<ListViewItem> arr) {
						arrayList.addAll(arr);
						// The adapter is created only once the first page has arrived, and it
						// wraps arrayList itself rather than arr.
						listViewAdapter = new ListViewAdapter(getActivity(),
								R.layout.list_item, arrayList);
						lvData.setAdapter(listViewAdapter);
						listViewAdapter.notifyDataSetChanged();
						lvData.setTextFilterEnabled(true);
					}
				}).execute();
		
		// Assigned before any result arrives, so Var.lsData is the same list object that the
		// callbacks fill later.
		Var.lsData = arrayList;

		search_filter_listview.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Text typed before the first page arrives has no adapter to filter yet.
			@Override
			public void afterTextChanged(Editable s) {
				// The query is lowercased with the device locale before it is passed to the
				// adapter.
				String text = search_filter_listview.getText().toString()
						.toLowerCase(Locale.getDefault());
				if (listViewAdapter != null) {
					listViewAdapter.filter(text);
				}
			}
		});

		return rootView;
	}

	@SuppressLint("WrongViewCast")
	public void init() {
		lvData = rootView.findViewById(R.id.lvFragmentMain);
		player_footer_bg = rootView
				.findViewById(R.id.player_footer_bg);
		btnPlayDetail = rootView.findViewById(R.id.btnPlayDetail);
		pbLoading = rootView.findViewById(R.id.pbLoading);
		search_filter_listview = rootView
				.findViewById(R.id.search_filter_listview);
		songProgressBar = rootView.findViewById(R.id.songProgressBar);
		tvNamSongDetail = rootView.findViewById(R.id.tvNamSong);
		img_close = rootView.findViewById(R.id.img_close);
		songCurrentDurationLabel = rootView
				.findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = rootView
				.findViewById(R.id.songTotalDurationLabel);

	}

	/**
	 * Each tap builds a new Intent and calls startService again, passing the song as the extras
	 * "songLink" and "songTitle".
	 */
	public void Loadsever(String songlink, String songTitle) {
		playerService = new Intent(getActivity(), PlayerService.class);
		playerService.putExtra("songLink", songlink);
		playerService.putExtra("songTitle", songTitle);
		getActivity().startService(playerService);

	}

	// Shows or hides the buffering dialog depending on the "buffering" extra
	private void showPD(Intent bufferIntent) {
		String bufferValue = bufferIntent.getStringExtra("buffering");
		// A missing or non-numeric "buffering" extra makes parseInt throw NumberFormatException.
		// "1" opens the dialog, "0" dismisses it, and any other number does nothing.
		int bufferIntValue = Integer.parseInt(bufferValue);

		switch (bufferIntValue) {
		case 0:
			if (pdBuff != null)
				pdBuff.dismiss();
			break;
		case 1:
			BufferDialogue();
			break;
		}
	}

	private void BufferDialogue() {

		// Each "1" creates a new indeterminate dialog and stores it in pdBuff, replacing the
		// previous reference; the user can cancel it.
		pdBuff = ProgressDialog.show(getActivity(), "Please...",
				"Downloading Data...", true);
		pdBuff.setCancelable(true);
	}

	// Listens for PlayerService's buffering state while this fragment is shown.
	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastBufferReceiver,
				new IntentFilter(PlayerService.BROADCAST_BUFFER));
	}

	@Override
	public void onPause() {
		// Unregistering here pairs with the registration in onResume, so no buffer broadcast
		// reaches the dialog code while the fragment is paused.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastBufferReceiver);
		super.onPause();
	}

	/**
	 * Built once per fragment instance, so the same receiver object is registered and
	 * unregistered.
	 */
	private BroadcastReceiver broadcastBufferReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent bufferIntent) {
			showPD(bufferIntent);
		}
	};
}
