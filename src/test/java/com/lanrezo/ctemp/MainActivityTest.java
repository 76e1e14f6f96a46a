/*
 * Checks MainActivity's bottom navigation and back handling. Each tab must put its own fragment
 * into the frame, and exactly one fragment may sit there after tab switches, a connectivity
 * broadcast and a recreate. Back must ask before leaving, rate must open the store page, and exit
 * must finish the activity.
 */
package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** How many fragments the frame holds; the tab shows one at a time. */
    private static long framed(MainActivity activity) {
        // The count covers every fragment whose container is the frame. A value above 1 would mean
        // an old tab's fragment stayed behind.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.frameLayout).count();
    }

    @Test
    public void bottomTabsPutTheirFragmentsInTheFrame() {
        // The controller is kept so the same activity can be recreated at the end of the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // CapCut is the tab shown at start.
        assertTrue(shown(activity) instanceof CapCutFragment);

        BottomNavigationView tabs = activity.findViewById(R.id.bottom_nav_bar);
        tabs.setSelectedItemId(R.id.favorite);
        Ui.idleFor(100);
        assertTrue(shown(activity) instanceof FavouriteFragment);
        tabs.setSelectedItemId(R.id.menu);
        Ui.idleFor(100);
        assertTrue(shown(activity) instanceof VNFragment);
        tabs.setSelectedItemId(R.id.home);
        Ui.idleFor(100);
        assertTrue(shown(activity) instanceof CapCutFragment);
        assertEquals(1, framed(activity));

        // Coming back online and recreating the screen each reload the tab in its place.
        Fragment before = shown(activity);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.idleFor(100);
        // assertNotSame checks identity, so the broadcast must put a new fragment instance into
        // the frame.
        assertNotSame(before, shown(activity));
        assertEquals(1, framed(activity));
        controller.recreate();
        // After recreate(), controller.get() returns the rebuilt activity, and that activity is
        // the one checked.
        assertEquals(1, framed(controller.get()));
    }

    @Test
    public void backAsksFirstThenRateOpensTheStoreAndExitFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first back press only shows the dialog and does not finish the activity.
        activity.onBackPressed();
        // The androidx AlertDialog import is used here, unlike the platform dialog in the other
        // tests.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(false, activity.isFinishing());

        dialog.findViewById(R.id.rateButton).performClick();
        // Ui.started unwraps a chooser, so this check holds whether or not the store link is sent
        // through one.
        Intent rate = Ui.started(activity);
        assertEquals(Uri.parse("market://details?id=com.lanrezo.ctemp"), rate.getData());

        dialog.findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
