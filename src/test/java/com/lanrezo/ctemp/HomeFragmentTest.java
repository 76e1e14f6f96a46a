/*
 * Tests HomeFragment after replacing whatever tab sits in MainActivity's frame. Its templates and
 * categories arrive through Volley from the template server, so each step waits in real time
 * through Ui.waitFor instead of only idling the looper. The tests cover picking a category and
 * opening TestActivity, an empty category, a heart's saved state across lists, and leaving the
 * fragment before a reply arrives.
 */
package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older CapCut home, which nothing routes to; it is hosted where the CapCut tab sits. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity activity;
    private RecyclerView grid;
    private RecyclerView strip;

    @Before
    public void openHome() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // commit() is asynchronous, so the looper is idled before the views are looked up.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new HomeFragment()).commit();
        Ui.idleFor(100);
        grid = activity.findViewById(R.id.recyclerView);
        strip = activity.findViewById(R.id.catRecyclerView);
        // Both lists must be filled before any test runs: 7 templates in the grid and 5 categories
        // in the strip.
        Ui.waitFor("the CapCut templates", () -> Ui.count(grid) == 7 && Ui.count(strip) == 5);
    }

    @Test
    public void fillsFromTheServerLoadsACategoryAndOpensTestActivity() {
        // The chip at position 3 is Travel, and its reply holds 2 templates.
        Ui.item(strip, 3).performClick();
        Ui.waitFor("the Travel templates", () -> Ui.count(grid) == 2);
        assertEquals("Travel Diary", ((TextView) Ui.item(grid, 0).findViewById(R.id.tvTittle)).getText().toString());

        Ui.item(grid, 0).findViewById(R.id.ImageItem).performClick();
        // 2.5 s of looper time run before the started intent is read.
        Ui.idleFor(2500);
        Intent preview = Ui.started(activity);
        assertEquals(TestActivity.class.getName(), preview.getComponent().getClassName());
        // The watch link reaches TestActivity unchanged as the tempLink extra.
        assertEquals("https://www.capcut.com/watch/7301000000000000006", preview.getStringExtra("tempLink"));
    }

    @Test
    public void anEmptyCategoryEmptiesTheGridAndASavedHeartStaysSaved() {
        // The Volley thread count is taken before any category tap. If it has not risen at the
        // end, the taps reused the existing request queue.
        long threads = Ui.volleyThreads();
        // The chip at position 4 is a category with no templates. Both the adapter count and the
        // child count must reach 0, so no stale rows stay on screen.
        Ui.tapCategory(activity, strip, 4);
        assertEquals(0, Ui.count(grid));
        assertEquals(0, grid.getChildCount());

        Ui.item(strip, 3).performClick();
        Ui.waitFor("the Travel templates", () -> Ui.count(grid) == 2);
        // The first Travel template is cap_6, and its heart saves it to the CapCut store.
        Ui.item(grid, 0).findViewById(R.id.favourite_icon).performClick();
        assertTrue(activity.getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE)
                .contains("https://templates.example/files/cap_6.png"));
        Ui.item(strip, 0).performClick();
        Ui.waitFor("all templates again", () -> Ui.count(grid) == 7);
        // The test expects position 5 of the full list to hold that same template. Its heart now
        // asks before removing, which shows the saved state carried over to the other list.
        Ui.item(grid, 5).findViewById(R.id.favourite_icon).performClick();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertTrue(Ui.volleyThreads() <= threads);
    }

    @Test
    public void leavingBeforeACategoryArrivesIsSafe() {
        // The chip at position 2 is tapped, and the fragment is replaced before its reply arrives.
        // The 2 s idle gives a late reply time to be delivered, and the test only requires that
        // nothing fails and the new fragment is in the frame.
        Ui.item(strip, 2).performClick();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new FavouriteFragment()).commit();
        Ui.idleFor(2000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof FavouriteFragment);
    }
}
