/*
 * Sends one pick request to the system contacts list and, on a result carrying a contact URI,
 * writes that contact's custom ringtone column through the content resolver; the activity finishes
 * after any result.
 */
package com.music.nhachuongstyleios9.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import java.io.File;

/**
 * Lets the user pick a contact and gives it the file at the "link" extra as its ringtone; a pick
 * closed with no contact changes nothing.
 */
public class ChooseContactActivity extends Activity {
    private static final int PICK_CONTACT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated activity does not open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
                    Uri.fromFile(new File(getIntent().getStringExtra("link"))).toString());
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, "Setting Success!", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
