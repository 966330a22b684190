/*
 * Fills the action bar with tabs from Var.name_item; the tab framework then calls onTabSelected
 * with an open fragment transaction, and the content area gets a new FragmentMain built from the
 * tab's index.
 */
package com.music.nhachuongstyleios9.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.nhachuongstyleios9.base.Var;
import com.music.nhachuongstyleios9.fragment.FragmentMain;

/**
 * One action-bar tab per category of Var.name_item; the selected tab's FragmentMain fills the
 * content, one fragment at a time.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tab order follows the array, so a tab's position is the index passed to
		// FragmentMain.newInstance.
		for (int i = 0; i < Var.name_item.length; i++) {
			actionBar.addTab(actionBar.newTab().setText(Var.name_item[i]).setTabListener(this));
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
		ft.replace(android.R.id.content, FragmentMain.newInstance(tab.getPosition()));
	}

	/**
	 * Left empty: replace in onTabSelected already removes the old page, and a reselected tab
	 * keeps its page.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
	}
}
