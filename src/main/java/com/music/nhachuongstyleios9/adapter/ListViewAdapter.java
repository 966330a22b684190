/*
 * List adapter that shows song names and, from each row's download button, opens a dialog of setup
 * choices for that song. Choices 0 to 2 prepare a MediaStore Uri for the song's mp3 under the
 * external "/NhacChuong" folder and run Download, which saves the file and then makes it the
 * default ringtone, notification or alarm. Choice 3 downloads without setting a default and opens
 * ChooseContactActivity with the file path. Choice 4 opens a store page. filter narrows the shown
 * rows using a full copy taken at construction.
 */
package com.music.nhachuongstyleios9.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.music.nhachuongstyleios9.activity.ChooseContactActivity;
import com.music.nhachuongstyleios9.base.Var;
import com.music.nhachuongstyleios9.object.ListViewItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import smartpapps.ringtones.ringtonesstyleios9.R;

public class ListViewAdapter extends ArrayAdapter<ListViewItem> {
    Activity context;
    int layoutItemtId;
    LayoutInflater layoutInflater;
    /**
     * This is the list passed to super, so ArrayAdapter displays it directly and filter edits it
     * in place.
     */
    ArrayList<ListViewItem> lsData;
    /**
     * A snapshot taken once in the constructor. filter always rebuilds lsData from it, so only
     * items present at construction can reappear after filtering.
     */
    private ArrayList<ListViewItem> arraylist;

    public ListViewAdapter(Activity context, int layoutItemtId, ArrayList<ListViewItem> lsData) {
        super(context, layoutItemtId, lsData);
        this.context = context;
        this.layoutItemtId = layoutItemtId;
        this.lsData = lsData;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arraylist = new ArrayList<ListViewItem>();
        arraylist.addAll(lsData);
    }

    class ViewHolder {
        TextView tvNameSong;
        ImageView ivIcon, btDownload;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call but is replaced when a recycled view already
        // carries one in its tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = layoutInflater.inflate(layoutItemtId, parent, false);
            holder.tvNameSong = convertView.findViewById(R.id.tvNameSong);
            holder.ivIcon = convertView.findViewById(R.id.ivIcon);
            holder.btDownload = convertView.findViewById(R.id.btDownload);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position is final so the listener below reads this row. The listener is reset on every
        // bind, so a recycled view never keeps an earlier row's handler.
        holder.tvNameSong.setText(lsData.get(position).getName_song());

        holder.btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped row globally; Download names the output file by its own pos.
                Var.posListViewAdapter = position;

                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_listview);
                dialog.setTitle("Ringtone Setup");
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                ListView lvDialog = dialog.findViewById(R.id.lvDialog);

                // Dialog rows come from Var.list_content and Var.icon_content. The switch below
                // treats positions 0 to 4 as ringtone, notification, alarm, contact and rate.
                ListViewDialogAdapter adapter = new ListViewDialogAdapter(context, Var.list_content, Var.icon_content);
                lvDialog.setAdapter(adapter);
                lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int dialogPosition, long id) {
                        String path = Environment.getExternalStorageDirectory().getPath() + "/NhacChuong";
                        String filename = songFileName(lsData.get(position).getName_song());
                        // A media scan of the target path is requested up front, before this
                        // choice's download has started.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + "/" + filename)));
                        File songFile = new File(path, filename);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, filename);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                        // Exactly one flag is true for choices 0 to 2; for example, choice 1 marks
                        // only IS_NOTIFICATION. Choices 3 and 4 leave all three flags false.
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, dialogPosition == 0);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, dialogPosition == 1);
                        values.put(MediaStore.Audio.Media.IS_ALARM, dialogPosition == 2);
                        Uri uri = null;
                        // An existing file is referenced by its file Uri. Otherwise a MediaStore
                        // row is inserted with the values above and its content Uri is used;
                        // insert may return null. This runs for every choice, so choices 3 and 4
                        // also insert a row when the file is missing.
                        if (songFile.exists()) {
                            uri = Uri.fromFile(songFile);

                        } else {
                            uri = MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath());
                            uri = context.getContentResolver().insert(uri, values);
                        }

                        switch (dialogPosition) {
                            // Download sets the default to uri once the file is written.
                            case 0:
                                new Download(context, lsData.get(position).getLink(), position, RingtoneManager.TYPE_RINGTONE, uri).execute();
                                break;
                            case 1:
                                new Download(context, lsData.get(position).getLink(), position, RingtoneManager.TYPE_NOTIFICATION, uri).execute();
                                break;
                            case 2:
                                new Download(context, lsData.get(position).getLink(), position, RingtoneManager.TYPE_ALARM, uri).execute();
                                break;
                            case 3:
                                // Type 0 with a null uri means Download only saves the file. The
                                // contact screen gets the path that file is written to.
                                new Download(context, lsData.get(position).getLink(), position, 0, null).execute();
                                Intent it = new Intent(context, ChooseContactActivity.class);
                                Bundle bundle = new Bundle();
                                String pathSong = Environment.getExternalStorageDirectory().getPath() + "/NhacChuong/" + songFileName(lsData.get(position).getName_song());
                                bundle.putString("link", pathSong);
                                it.putExtras(bundle);
                                context.startActivity(it);
                                break;
                            case 4:
                                // getContext() returns the same Activity given to super.
                                rateApp(getContext());
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        return convertView;
    }

    public void rateApp(Context context) {
        // Tries the store app's scheme first and falls back to the web listing when no activity
        // handles it.
        Uri uri = Uri.parse("market://details?id=com.editermusic.cutterringtone");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.editermusic.cutterringtone")));
        }
    }

    /**
     * Keeps the last path segment of the song name and adds ".mp3", so "AC/DC Song" becomes "DC
     * Song.mp3". A null name becomes "null.mp3" through String.valueOf. The dialog, the contact
     * path and Download all call this, so they agree on one file name.
     */
    private static String songFileName(String songName) {
        return new File(String.valueOf(songName)).getName() + ".mp3";
    }

    public void filter(String charText) {
        // Both sides are lowercased with the default locale, making this a case-insensitive
        // substring match: "rem" matches "Ringtone Iphone Remix". An empty query restores every
        // item from the snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        lsData.clear();
        if (charText.length() == 0) {
            lsData.addAll(arraylist);
        } else {
            for (ListViewItem item : arraylist) {

                if (item.getName_song()
                        .toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    lsData.add(item);
                }
            }
        }
        // Makes the ListView redraw from the rebuilt lsData.
        notifyDataSetChanged();
    }

    public class Download extends AsyncTask<String, String, String> {
        Context context;
        String urlDownload;
        /**
         * pos indexes lsData when doInBackground runs, to name the output file. type is a
         * RingtoneManager type, or 0 when uri is null.
         */
        int totalSize, pos, type;
        long Free;
        Uri uri;
        private Dialog dialog;

        /** When uri isn't null, a successful download makes it the default sound of this type. */
        public Download(Context context, String urlDownload, int pos, int type, Uri uri) {
            this.context = context;
            this.urlDownload = urlDownload;
            this.pos = pos;
            this.type = type;
            this.uri = uri;
        }

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // Outside taps don't close the progress dialog; it stays until onPostExecute dismisses
            // it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.progress_wait);
            dialog.show();
            super.onPreExecute();
        }

        @SuppressWarnings("deprecation")
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected String doInBackground(String... args) {
            try {
                urlDownload.trim();

                URL url = new URL(urlDownload);
                Log.e("DOWNLOAD", "URL TO CALL : " + url.toString());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(true);
                c.connect();
                int total = c.getContentLength();

                Log.e("total111", total + "");
                // The body is read through url.openStream(), a separate request from c; c only
                // supplies the logged content length.
                InputStream stream = new BufferedInputStream(url.openStream());

                // The folder is created on demand; mkdirs also creates any missing parents.
                File file = new File(Environment.getExternalStorageDirectory()
                        .getPath() + "/NhacChuong");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // create a new file, to save the downloaded file
                File outputFile = new File(file, songFileName(lsData.get(pos).getName_song()));
                // An existing file with the same name is left untouched and still counts as
                // success, so a repeat download never overwrites it.
                if (!outputFile.exists()) {
                    OutputStream output = new FileOutputStream(outputFile);
                    byte data[] = new byte[1024];
                    long totalIn = 0;
                    int count;
                    // Copies in chunks of at most 1024 bytes until read returns -1, so a 3000-byte
                    // body takes at least three reads.
                    while ((count = stream.read(data)) != -1) {
                        totalIn += count;
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    stream.close();
                }

            } catch (MalformedURLException e) {
                // MalformedURLException is a subclass of IOException, so this catch only gives it
                // its own branch; both branches return "error".
                Log.e("DOWNLOAD", "ERROR : " + e);
                return "error";
            } catch (IOException e) {
                Log.e("DOWNLOAD", "ERROR : " + e);
                return "error";
            }

            return "done";
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Only a "full" result skips dismissing the dialog and the default-sound step.
            if (result.equals("full")) {
                Toast.makeText(getContext(),
                        "Kh\ufffdng ?? dung l??ng b? nh?", Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (dialog.getWindow() != null) {
                    dialog.dismiss();
                }
                // The default is set only after a successful download and only when a Uri was
                // prepared, so choice 3's null uri sets nothing.
                if (result.equals("done") && uri != null) {
                    RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
                }
                Toast.makeText(getContext(), result.equals("done") ? "Setting Success!" : "Download failed!"
                        , Toast.LENGTH_SHORT).show();

                // Redraws the list after the download finishes; the row data itself is not changed
                // here.
                notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
}
