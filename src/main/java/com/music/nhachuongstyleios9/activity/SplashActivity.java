/*
 * Splash screen that checks connectivity, asks a remote config whether the service is on, and
 * opens MainActivity no sooner than two seconds after creation. onCreate records the start time
 * and calls checkInternet. With a network, it runs parservice, whose result decides between a
 * maintenance toast and onSucessLoading. Without one, a non-cancelable dialog only lets the user
 * close the activity.
 */
package com.music.nhachuongstyleios9.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.music.nhachuongstyleios9.base.BaseRequestService;
import com.music.nhachuongstyleios9.base.Var;

import java.io.IOException;

import org.json.JSONObject;

import smartpapps.ringtones.ringtonesstyleios9.R;

public class SplashActivity extends Activity {
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // startTime is the reference point for the two-second minimum display in onSucessLoading.
        startTime = System.currentTimeMillis();

        checkInternet(getBaseContext());
    }

    private void onSucessLoading() {
        // The remaining wait is never negative. If the config answered 500 ms after start, time is
        // 1500; at 2000 ms or later it is 0.
        final long time = (System.currentTimeMillis() >= startTime + 2000) ? 0
                : ((startTime + 2000) - System.currentTimeMillis());

        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Navigation sits in finally, so an interrupted sleep still opens
                    // MainActivity; any exception thrown while starting it is caught and ignored.
                    try {
                        Intent intent = new Intent(SplashActivity.this,
                                MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                        // finish removes the splash, so Back from MainActivity does not return
                        // here.
                        finish();
                    } catch (Exception e) {

                    }

                }
            }
        }.start();

    }

    public boolean checkInternet(Context context) {
        boolean result = false;
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connect.getActiveNetworkInfo();
        // isConnectedOrConnecting also accepts a network that is still coming up.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            result = true;
            new parservice().execute();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("No Internet Connection");
            alertDialog.setMessage("You need to connect Wifi or 3G/4G.");
            // Back and outside taps cannot dismiss the dialog, so OK, which finishes the activity,
            // is the only way out.
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            alertDialog.create().show();
        }
        return result;
    }

    class parservice extends AsyncTask<Void, Void, Void> {
        String checkservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = BaseRequestService.getJSONObject(Var.getString("http://config.example/r/nhacchuongios.php"));
                // Any exception in the fetch or in reading "serviceon" is caught and leaves
                // checkservice null.
                checkservice = jsonObject.getString("serviceon");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only the exact string "false" blocks startup, and then the splash stays open after
            // the toast. Null or any other value proceeds to MainActivity.
            if ("false".equals(checkservice)) {
                Toast.makeText(SplashActivity.this, "Server đang bảo trì vui lòng bạn thử lại sau !", Toast.LENGTH_LONG).show();
            } else {
                onSucessLoading();
            }
        }
    }
}
