/*
 * Checks SplashActivity's three start paths. Online with a server that answers, it must start
 * MainActivity and finish. Offline, it must show the no-internet view and start nothing until a
 * connectivity broadcast reports the network back. When the server request fails, it must show
 * serverLay, and the try-again button must retry.
 */
package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The proxy settings are JVM-wide system properties, so they are cleared after every test and
     * also in the middle of the failure test.
     */
    @After
    public void clearProxy() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void onlineOpensMainActivityWhenTheServerIsOk() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity can still
        // return it on the next line.
        Ui.waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsTheNoInternetAnimationUntilTheNetworkReturns() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 2 s of looper time give the splash time to decide. It must show the no-internet view,
        // hide the app icon and start nothing.
        Ui.idleFor(2000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.no_internet).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.app_icon).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network alone is not enough; the broadcast is what tells the splash to try
        // again.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(View.GONE, splash.findViewById(R.id.no_internet).getVisibility());
    }

    @Test
    public void aRequestErrorShowsServerLayAndTryAgainRetries() {
        // A proxy that refuses every connection makes the server check fail.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        // The proxy is set before the activity starts, so the request made during start-up already
        // goes through it.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View serverLay = splash.findViewById(R.id.serverLay);
        Ui.waitFor("serverLay", () -> serverLay.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The proxy is removed before the retry, so the second request reaches the server.
        clearProxy();
        splash.findViewById(R.id.btnTry).performClick();
        Ui.waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
