package com.music.nhachuongstyleios9.object;

/**
 * One ringtone row: its shown title and the link it plays and downloads from.
 */
public class ListViewItem {
	/**
	 * Both stay null until set; nothing here checks them.
	 */
	private String name_song, link;

	public String getName_song() {
		return name_song;
	}

	public void setName_song(String name_song) {
		this.name_song = name_song;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
