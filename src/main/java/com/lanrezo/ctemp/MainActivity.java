package com.lanrezo.ctemp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hosts the bottom-nav tabs in frameLayout, keeps the no_internet animation in step with
 * connectivity, and starts the update check, consent flow and banner ad.
 */
public class MainActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;
    LottieAnimationView no_internet;
    FrameLayout frameLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ConnectivityReceiver connectivityReceiver;
    DrawerLayout drawerLayout;
    private ConsentInformation consentInformation;
    private static final int MY_REQUEST_CODE = 1;
    /**
     * Ensures initializeMobileAdsSdk() runs MobileAds.initialize at most once, even though both
     * the consent callback and LoadShowConsent can reach it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // setNavigationBarColor only takes effect while the window draws its own system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(this.getResources().getColor(R.color.black));
        setContentView(R.layout.activity_main);

        no_internet=findViewById(R.id.no_internet);
        bottomNavigationView = findViewById(R.id.bottom_nav_bar);
        frameLayout = findViewById(R.id.frameLayout);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        drawerLayout=findViewById(R.id.drawerLayout);



        checkInAppUpdate();
        LoadShowConsent();

        //AdView: initializeMobileAdsSdk requests it once consent allows ads.
        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout,new CapCutFragment())
                .commit();

        // Sets the starting state from current connectivity; ConnectivityReceiver updates it on
        // later changes.
        if (isConnectedToInternet()) {
            no_internet.setVisibility(View.GONE);
            no_internet.cancelAnimation();
        } else {
            no_internet.setVisibility(View.VISIBLE);
            no_internet.playAnimation();
        }

        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        // Selected before the listener is attached, so this call adds no fragment; CapCutFragment
        // was already put in place above.
        bottomNavigationView.setSelectedItemId(R.id.home);
        bottomNavigationView.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.home) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frameLayout,new CapCutFragment())
                        .commit();
            } else if (item.getItemId() == R.id.favorite) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frameLayout,new FavouriteFragment())
                        .commit();
            } else if (item.getItemId() == R.id.menu) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frameLayout,new VNFragment())
                        .commit();
            }
            // Returning true shows the tapped item as selected. Ids that match no branch change no
            // fragment.
            return true;
        });
    }

    /**
     * Puts a new instance of the selected tab's fragment in place of the shown one. The spinner is
     * stopped even when no id matches.
     */
    private void refreshData() {

        // Reload the fragment of the selected tab
        if (bottomNavigationView.getSelectedItemId() == R.id.home) {
            // Load data for the Home fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameLayout, new CapCutFragment())
                    .commit();
        } else if (bottomNavigationView.getSelectedItemId() == R.id.favorite) {
            // Load data for the Favorite fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameLayout, new FavouriteFragment())
                    .commit();
        } else if (bottomNavigationView.getSelectedItemId() == R.id.menu) {
            // Load data for the Menu fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameLayout, new VNFragment())
                    .commit();
        }
        // Called right after the commit. Commits run asynchronously, so the spinner can hide
        // before the fragment attaches.
        swipeRefreshLayout.setRefreshing(false);
    }

    // Manually unregister the receiver in onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(connectivityReceiver);
    }

    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as online. No active network counts as
            // offline.
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Inner class, so it reads the activity's views and selected tab directly.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-queries connectivity instead of reading intent extras. runOnUiThread runs at once
            // when already on the main thread.
            boolean isConnected = isConnectedToInternet();
            // Update UI based on connectivity status
            runOnUiThread(() -> {
                if (isConnected) {
                    no_internet.setVisibility(View.GONE);
                    no_internet.cancelAnimation();
                    // When the connection returns, a fresh fragment replaces the selected tab's.
                    if (bottomNavigationView.getSelectedItemId() == R.id.home) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frameLayout, new CapCutFragment())
                                .commit();
                    } else if (bottomNavigationView.getSelectedItemId() == R.id.favorite) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frameLayout, new FavouriteFragment())
                                .commit();
                    } else if (bottomNavigationView.getSelectedItemId() == R.id.menu) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frameLayout, new VNFragment())
                                .commit();
                    }
                } else {
                    no_internet.setVisibility(View.VISIBLE);
                    no_internet.playAnimation();
                }
            });
        }
    }

    /**
     * Super is not called, so back shows this dialog and the activity ends only through the Exit
     * button.
     */
    @Override
    public void onBackPressed() {
        // Inflate the custom layout for the dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialouge_on_back, null);
        Button rateButton = dialogView.findViewById(R.id.rateButton);
        Button exitButton = dialogView.findViewById(R.id.exitButton);

        exitButton.setOnClickListener(v -> finish());

        rateButton.setOnClickListener(v -> {
            final String appName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
            }
        });

        // Build the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // The animation style is set on the dialog window before show(), so it applies to the
            // first appearance.
            wlp.windowAnimations = R.style.DialogAnimation;
        }
        alertDialog.show();


    }

    private void checkInAppUpdate() {

        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // Requests the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Starts a flow only when an update is available and the immediate type is allowed.
            // Otherwise nothing happens.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                // For a flexible update, use AppUpdateType.FLEXIBLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Request the update.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            // Pass the info returned by 'getAppUpdateInfo()'.
                            appUpdateInfo,
                            // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                            AppUpdateType.IMMEDIATE,
                            // The current activity making the update request.
                            this,
                            // Include a request code to later monitor this update request.
                            MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // The app carries on without the update, as when the user cancels it.
                    Log.w("CVT Template", "Update flow failed to start", e);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code passed to startUpdateFlowForResult. A result other than OK is only
        // logged, and the app carries on.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                // Handle the case where the user canceled the update or an error occurred
                Log.w("CVT Template", "Update failed. Result Code: " + resultCode);
            }
        }
    }

    /**
     * Refreshes consent info asynchronously. On success, shows the form if required and then
     * initializes ads when allowed. On failure, it only logs.
     */
    private void LoadShowConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                        () -> {
                            // The consent information state was updated.
                            // You are now ready to check if a form is available.
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                                    formError -> {
                                        // A null formError means no error occurred. The
                                        // canRequestAds check runs in both cases.
                                        if (formError != null) {
                                            Log.w("ContentValues", String.format("%s: %s",
                                                    formError.getErrorCode(),
                                                    formError.getMessage()));
                                        }
                                        // Initialize the Google Mobile Ads SDK once ads may be requested.
                                        if (consentInformation.canRequestAds()) {
                                            initializeMobileAdsSdk();
                                        }
                                    });
                            },
                formError -> {
                    // Consent information update failed because of formError.
                    Log.w("ContentValues", String.format("%s: %s",
                            formError.getErrorCode(),
                            formError.getMessage()));

                });

        // Consent obtained in the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Runs immediately, before the async update returns, using consent stored from an
            // earlier session. The flag prevents a second initialize when the callback also
            // passes.
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value: the first caller sees false and continues, and every
        // later caller returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK, then request the banner.
        MobileAds.initialize(this);
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

    }
}
