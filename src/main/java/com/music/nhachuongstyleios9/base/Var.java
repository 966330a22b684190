/*
 * Holds app-wide static state for the screens. This includes the per-category lookup tables, the
 * labels and icons of the ringtone action menu, a plain GET helper, and values that fragments
 * share. link_item1, categorys, link_item2 and name_item each have 13 entries that line up by
 * index. FragmentMain reads all four with one category position, so a category added to one array
 * must be added to all four in the same slot.
 */
package com.music.nhachuongstyleios9.base;

import com.music.nhachuongstyleios9.object.ListViewItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import smartpapps.ringtones.ringtonesstyleios9.R;

public class Var {
	/**
	 * FragmentMain sets this to the position of the category it is showing.
	 */
	public static int isOIOS = 0;
	public static String[] link_item1 = { "101/", "21/", "602/", "25/", "45/",
			"361/", "1201/", "222/", "1321/", "91/", "261/", "503/", "41/" };

	public static String[] categorys = new String[] { "truetone", "truetone",
			"truetone", "truetone", "truetone", "truetone", "truetone",
			"truetone", "truetone", "truetone", "truetone", "truetone",
			"truetone" };

	public static String[] link_item2 = { "/Nhac-Chuong-Iphone.html",
			"/Nhac-Giang-Sinh.html", "/Xuan--Nam-Moi.html",
			"/Nhac-Quoc-Te.html", "/Nhac-The-Thao.html", "/Tay-Du-Ky.html",
			"/Am-Thanh-Thuc.html", "/Nhac-Dance.html",
			"/Cuc-Doc--Cuc-Cool.html", "/Nhac-Phim.html",
			"/Nhac-Quang-Cao.html", "/Nhac-Theo-Ten.html",
			"/Hai-Huoc.html" };

	public static String[] name_item = { "Ringtone IOS 9",
			"Christmas", "Happy New Year",
			"International", "Ringtone Sport", "Journey to the West",
			"Sounds Real", "Ringtone Dance",
			"Monopoly", "Ringtone OST", "Advertisement",
			"Music by name", "Ringtone Humor"
	};
	
	/**
	 * Its six labels pair by index with the six drawables in icon_content, so both arrays must
	 * keep the same length and order.
	 */
	public static String[] list_content = {
		"Default Ringtone", "SMS Ringtone", "Default Alarm", "Contact Ringtone", "Music Cutter", "Cancel"	
	};
	
	public static int[] icon_content = {R.drawable.ic_bell, R.drawable.ic_mail, R.drawable.ic_phone, R.drawable.ic_contact, R.drawable.ic_cutsong, R.drawable.ic_cancel};

	/**
	 * Returns the whole response body as one string, or null on any failure.
	 */
	public static String getString(String baseurl) {
		String rs = null;
		try {
			URL url = new URL(baseurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
			conn.setDoInput(true);
			conn.connect();
			// The "\A" delimiter makes Scanner treat the entire stream as one token. An empty body
			// makes next() throw, which the catch below turns into a null result.
			rs = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")
					.next();
		} catch (Exception e) {

		}

		return rs;
	}
	
	/**
	 * FragmentMain replaces this with its own list object, so later pages appended there show up
	 * here too.
	 */
	public static ArrayList<ListViewItem> lsData = new ArrayList<ListViewItem>();
	public static int posDetail = 0;
	public static int posListViewAdapter = 0;
}
