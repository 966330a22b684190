/*
 * Hands the names to ArrayAdapter, which supplies count and getItem, and reads icons by the same
 * position, so icons needs at least as many entries as names.
 */
package com.music.nhachuongstyleios9.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import smartpapps.ringtones.ringtonesstyleios9.R;

/**
 * Rows of the setup dialog: entry i shows names[i] beside icons[i].
 */
public class ListViewDialogAdapter extends ArrayAdapter<String> {
    /**
     * Only its layout inflater is used.
     */
    Activity context;
    int[] icons;

    public ListViewDialogAdapter(Activity context, String[] names, int[] icons) {
        super(context, R.layout.list_item_dialog, names);
        this.context = context;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views; both are set again below, so no old text or icon
        // remains.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.list_item_dialog, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvNameDialog)).setText(getItem(position));
        ((ImageView) convertView.findViewById(R.id.ivIconDialog)).setImageResource(icons[position]);
        return convertView;
    }
}
