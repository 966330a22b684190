/*
 * Fetches one page of a ringtone topic listing in the background and turns it into ListViewItems
 * handed to the caller. The page address is built from category, link1, the page number and link2.
 * The HTML is cleaned with HtmlCleaner, the first "omauxam2" element is taken, and the CODE
 * pattern splits each "albumhot" element inside it into a title and an id. onPreExecute and
 * onPostExecute run on the UI thread around the fetch: they show the progress bar only for page 1,
 * then hide it and pass the list to ListAppInter.getResult.
 */
package com.music.nhachuongstyleios9.ParseData;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.music.nhachuongstyleios9.base.Var;
import com.music.nhachuongstyleios9.object.ListViewItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class Parse extends AsyncTask<Void, Void, ArrayList<ListViewItem>> {
    String link1, link2, category;
    int number;
    private ListAppInter inter;
    ProgressBar progressBar;
    /**
     * AsyncTask allows one execute per instance, so this list is filled once and the same object
     * is returned.
     */
    ArrayList<ListViewItem> arrayList = new ArrayList<ListViewItem>();
    /** An entry's text: title, two spaces, artist, then "93" and the song's id. */
    private static final Pattern CODE = Pattern.compile("(.*?)93(\\S+)\\s*$", Pattern.DOTALL);


    /**
     * Receives the parsed list on the UI thread. An empty list means a failed fetch, a missing
     * container or an entry list with no codes.
     */
    public interface ListAppInter {
        void getResult(ArrayList<ListViewItem> arrayList);
    }

    public Parse(String category, String link1, String link2, int number, ProgressBar progressBar, ListAppInter inter) {
        this.link1 = link1;
        this.link2 = link2;
        this.number = number;
        this.progressBar = progressBar;
        this.inter = inter;
        this.category = category;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only page 1 shows the bar; for any other number it is hidden before the fetch starts.
        if (number == 1) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected ArrayList<ListViewItem> doInBackground(Void... params) {

        HtmlCleaner htmlCleaner = new HtmlCleaner();
        // Example: category "c", link1 "t-", number 3 and link2 ".html" give the path
        // "c/chu-de/t-3.html" under the site root.
        String html = Var.getString("http://nhacchuong.vn/" + category + "/chu-de/" + link1 + number + link2);
        // A failed fetch (null) or a page without the "omauxam2" container gives an empty list.
        if (html == null) {
            return arrayList;
        }
        TagNode page = htmlCleaner.clean(html);
        // Both lookups search recursively and ignore case; only the first matching container is
        // used.
        TagNode[] containers = page.getElementsByAttValue("class", "omauxam2", true, false);
        if (containers.length == 0) {
            return arrayList;
        }
        TagNode[] entries = containers[0].getElementsByAttValue("class", "albumhot", true, false);
        // A nonzero Var.isOIOS keeps the parsed title for every entry; zero replaces the first
        // seven titles with fixed names.
        if (Var.isOIOS != 0) {
            for (int i = 0; i < entries.length; i++) {

                // The code follows the first "93" after which the text has no space, so a "93" in
                // the title or the id stays; an entry without a code is skipped.
                Matcher code = CODE.matcher(entries[i].getText());
                if (!code.find()) {
                    continue;
                }
                // Worked example: the text "Song A  Singer B93xyz" gives group 1 "Song A  Singer
                // B" and group 2 "xyz". Trimming and splitting on two spaces then yields ["Song
                // A", "Singer B"], so the name is "Song A" and the artist logged is "Singer B".
                String[] split_name = {code.group(1), code.group(2)};
                Log.e("trrrr mã bài hát:", "" + split_name[1]);

                String b_leng = split_name[0].trim();
                // With no double space, the split returns the whole trimmed text as its only
                // element, so the name and the logged artist are the same string.
                String[] split_name1 = b_leng.split("  ");
                Log.d("trrrr  tên bài hát:", "" + split_name1[0]);
                Log.d("trrrr  ca six bài hát:", "" + split_name1[split_name1.length - 1]);

                ListViewItem listViewItem = new ListViewItem();
                // The id becomes the query parameter of a fixed listen path; Download later
                // fetches this link.
                listViewItem.setLink("http://nhacchuong.vn/listenMP3/DaucomuonmangOSTTieuthulolem.mp3?id=" + split_name[1]);
                listViewItem.setName_song(split_name1[0]);
                arrayList.add(listViewItem);
            }
        } else {
            for (int i = 0; i < entries.length; i++) {

                Matcher code = CODE.matcher(entries[i].getText());
                if (!code.find()) {
                    continue;
                }
                String[] split_name = {code.group(1), code.group(2)};
                Log.e("trrrr mã bài hát:", "" + split_name[1]);

                String b_leng = split_name[0].trim();
                String[] split_name1 = b_leng.split("  ");
                Log.d("trrrr  tên bài hát:", "" + split_name1[0]);
                Log.d("trrrr  ca six bài hát:", "" + split_name1[split_name1.length - 1]);
                ListViewItem listViewItem = new ListViewItem();
                listViewItem.setLink("http://nhacchuong.vn/listenMP3/DaucomuonmangOSTTieuthulolem.mp3?id=" + split_name[1]);

                // i counts every entry, including ones skipped for lacking a code, so a skipped
                // index uses up its fixed name.
                if (i == 0) {
                    listViewItem.setName_song("Ringtone Iphone Remix");
                } else if (i == 1) {
                    listViewItem.setName_song("Ringtone Iphone 6 DJ");
                } else if (i == 2) {
                    listViewItem.setName_song("Ringtone Iphone Number One");
                } else if (i == 3) {
                    listViewItem.setName_song("Ringtone Iphone 5 New");
                } else if (i == 4) {
                    listViewItem.setName_song("Ringtone Iphone New");
                } else if (i == 5) {
                    listViewItem.setName_song("Ringtone Iphone IOS 9");
                } else if (i == 6) {
                    listViewItem.setName_song("Ringtone Iphone 6S");
                } else
                    listViewItem.setName_song(split_name1[0]);


                arrayList.add(listViewItem);
            }
        }
        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<ListViewItem> listAlbumItems) {
        // Runs on the UI thread, so the bar and the callback are touched from there.
        progressBar.setVisibility(View.GONE);
        inter.getResult(listAlbumItems);
    }
}
