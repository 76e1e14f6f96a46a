/*
 * Shows the app icon and, when a network is up, loads an interstitial ad and plays a zoom-in then
 * zoom-out on the icon before asking a server whether it is up. A response containing "Server Ok"
 * opens MainActivity and finishes this activity, while a request error swaps the icon for a retry
 * layout whose button reruns the check. When offline, a Lottie animation shows in place of the
 * icon. A connectivity receiver, registered in onCreate and unregistered in onDestroy, runs the
 * check once the connection returns. One lazily created request queue is shared by all checks.
 */
package com.lanrezo.ctemp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bdtopcoder.quickadmob.Admob;

public class SplashActivity extends AppCompatActivity {
    CardView app_icon;
    Button btnTry;
    ScrollView serverLay;
    LottieAnimationView no_internet;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Stays null until the first server check, which is why onDestroy tests it before stopping it.
     */
    private RequestQueue queue;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The flag added above lets the window draw the system bar backgrounds, which
        // setNavigationBarColor needs in order to take effect.
        window.setNavigationBarColor(this.getResources().getColor(R.color.black));
        setContentView(R.layout.activity_splash);
        app_icon=findViewById(R.id.app_icon);
        btnTry=findViewById(R.id.btnTry);
        serverLay=findViewById(R.id.serverLay);
        no_internet=findViewById(R.id.no_internet);

        app_icon.setVisibility(View.VISIBLE);
        // The retry layout stays hidden until a request fails.
        serverLay.setVisibility(View.GONE);
        // Retries the server check from the error layout, whichever way the check started.
        btnTry.setOnClickListener(v -> {
            LoadServerRes();
        });

        if (isConnectedToInternet()) {
            app_icon.setVisibility(View.VISIBLE);
            no_internet.setVisibility(View.GONE);
            no_internet.cancelAnimation();
            // The AdsUnit ids are set here, before the interstitial load is requested.
            MyAds.AdUnit();
            Admob.loadInterstitialAds(this);

            // Grows from half to full size about the view's centre, because both pivots are 0.5
            // relative to the view itself.
            Animation zoomInAnimation = new ScaleAnimation(
                    0.5f, 1.0f,
                    0.5f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            zoomInAnimation.setDuration(250);

            final Animation zoomOutAnimation = new ScaleAnimation(
                    1.0f, 0.5f,
                    1.0f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            zoomOutAnimation.setDuration(250);
            // The zoom-out is started only from the zoom-in's end, so this offset adds a further
            // pause: 250 ms in, plus 250 ms offset, plus 250 ms out, is about 750 ms before the
            // server check.
            zoomOutAnimation.setStartOffset(250);

            zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Optional: Code to execute when the animation starts
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LoadServerRes();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Optional: Code to execute when the animation repeats
                }
            });
            // Attaching the listener just after the start still catches the end, since the
            // animation runs on later frames.
            app_icon.startAnimation(zoomInAnimation);

            // Set an AnimationListener to trigger the zoomOutAnimation after zoomInAnimation ends
            zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Optional: Code to execute when the zoomInAnimation starts
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Start zoomOutAnimation after zoomInAnimation ends
                    app_icon.startAnimation(zoomOutAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Optional: Code to execute when the animation repeats
                }
            });


        } else {
            // No animation or server check starts on this path; the receiver starts the check when
            // a connection appears.
            no_internet.setVisibility(View.VISIBLE);
            no_internet.playAnimation();
            app_icon.setVisibility(View.GONE);
        }


        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    private void LoadServerRes() {
        // One RequestQueue serves every check, retries included; onDestroy stops it.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        String url = "https://server.example/capcut_app_main/cvn_temp/server.php";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // A successful response without this text does nothing: there is no navigation
                    // and no retry layout, so the splash stays on the icon.
                    if(response.contains("Server Ok")) {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash, so Back from MainActivity does not return
                        // here.
                        finish();
                    }
                },
                error -> {
                  // Any Volley error, including a timeout or a non-2xx status, lands here and
                  // shows the retry layout.
                  app_icon.setVisibility(View.GONE);
                  serverLay.setVisibility(View.VISIBLE);
                });
        // Add the StringRequest to the RequestQueue
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, and stopping the queue halts dispatch of
        // any requests still waiting.
        unregisterReceiver(connectivityReceiver);
        if (queue != null) {
            queue.stop();
        }
    }

    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as connected, and no active network gives
            // false.
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return false;
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reconnecting after an offline start restores the icon and runs the server check; it
            // does not restart the zoom animation.
            boolean isConnected = isConnectedToInternet();
            // Update UI based on connectivity status
                if (isConnected) {
                    // Visibility is read before it is cleared below, so the check runs only on a
                    // change from offline to online; repeated broadcasts while already online send
                    // no new request.
                    if (no_internet.getVisibility() == View.VISIBLE) {
                        LoadServerRes();
                    }
                    no_internet.setVisibility(View.GONE);
                    no_internet.cancelAnimation();
                    app_icon.setVisibility(View.VISIBLE);
                } else {
                    no_internet.setVisibility(View.VISIBLE);
                    no_internet.playAnimation();
                    // Going offline changes neither the retry layout nor any request already
                    // queued.
                    app_icon.setVisibility(View.GONE);

                }

        }
    }
}
