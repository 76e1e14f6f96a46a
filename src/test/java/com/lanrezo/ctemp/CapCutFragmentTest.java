/*
 * Checks the CapCut tab of MainActivity against the templates the server sends. Every test begins
 * with openHome, which builds the activity and waits until the grid holds 7 templates and the
 * strip holds 5 categories. The tests then tap rows, category chips, hearts and buttons, and check
 * the adapter counts, the dialogs, the started intents and the Favorites_Cap preferences.
 */
package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CapCutFragmentTest {

    /**
     * These three fields are set again by openHome at the start of each test.
     */
    private MainActivity activity;
    private RecyclerView grid;
    private RecyclerView strip;

    private void openHome() {
        activity = Robolectric.setupActivity(MainActivity.class);
        grid = activity.findViewById(R.id.recyclerView);
        strip = activity.findViewById(R.id.catRecyclerView);
        // 7 and 5 are the sizes of the home list and the category strip in the served data, so the
        // wait ends only once both lists have arrived.
        Ui.waitFor("the CapCut templates", () -> Ui.count(grid) == 7 && Ui.count(strip) == 5);
    }

    private String title(int position) {
        return ((TextView) Ui.item(grid, position).findViewById(R.id.tvTittle)).getText().toString();
    }

    @Test
    public void gridAndStripFillFromTheServerAndACategoryLoadsItsTemplates() {
        openHome();
        assertEquals("Slow Motion Beat", title(0));
        TextView home = (TextView) Ui.item(strip, 0);
        // The first chip is Home, and its text has a space on each side.
        assertEquals(" Home ", home.getText().toString());

        // Position 2 is the Love category, which holds 2 templates.
        Ui.item(strip, 2).performClick();
        Ui.waitFor("the Love templates", () -> Ui.count(grid) == 2);
        assertEquals("Love Story Slides", title(0));
        assertEquals("Heart Zoom", title(1));

        // Tapping Home again must bring back the full list of 7.
        Ui.item(strip, 0).performClick();
        Ui.waitFor("all templates again", () -> Ui.count(grid) == 7);
    }

    @Test
    public void anEmptyCategoryEmptiesTheGridAndCategoriesShareOneRequestQueue() {
        openHome();
        // The count is read before any category tap, so the final assertion can require that it
        // did not grow across the two further requests.
        long threads = Ui.volleyThreads();
        Ui.tapCategory(activity, strip, 4);
        // Both the adapter count and the laid-out children must be zero, so no rows from the
        // earlier list remain.
        assertEquals(0, Ui.count(grid));
        assertEquals(0, grid.getChildCount());

        Ui.item(strip, 0).performClick();
        Ui.waitFor("all templates again", () -> Ui.count(grid) == 7);
        assertTrue(Ui.volleyThreads() <= threads);
    }

    @Test
    public void leavingTheTabBeforeACategoryArrivesIsSafe() {
        openHome();
        // The Love request is still in flight when the Favourite tab replaces the fragment, and
        // the 2000 ms idle lets its response arrive after that swap.
        Ui.item(strip, 2).performClick();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.favorite);
        Ui.idleFor(2000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof FavouriteFragment);
    }

    @Test
    public void everyOtherTemplateTapWaitsForTheInterstitialBeforeThePreview() {
        openHome();
        // Tapping row 1 shows a dialog and starts nothing yet; only after the 3000 ms idle is the
        // preview started.
        Ui.item(grid, 1).findViewById(R.id.ImageItem).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        Ui.idleFor(3000);
        Intent preview = Ui.started(activity);
        assertEquals(CapCutPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://www.capcut.com/template-detail/7301000000000000002", preview.getStringExtra("tempLink"));
        // The extras carry the template link and the image URL of row 1, which is cap_2.
        assertEquals("https://templates.example/files/cap_2.png", preview.getStringExtra("image"));

        // Because the interstitial comes on every other tap, this next tap on row 0 starts its
        // preview straight away, without an idle.
        Ui.item(grid, 0).findViewById(R.id.ImageItem).performClick();
        preview = Ui.started(activity);
        assertEquals("https://www.capcut.com/watch/7301000000000000001", preview.getStringExtra("tempLink"));
    }

    @Test
    public void heartSavesToFavoritesCapAndYesRemovesIt() throws Exception {
        openHome();
        // Favourites are stored under the image URL as the key, with a JSON value that holds
        // imgTitle and tempLink.
        SharedPreferences store = activity.getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE);
        // Row 3 is cap_4.png, the Love Story Slides template.
        View heart = Ui.item(grid, 3).findViewById(R.id.favourite_icon);
        heart.performClick();
        JSONObject saved = new JSONObject(store.getString("https://templates.example/files/cap_4.png", "{}"));
        assertEquals("Love Story Slides", saved.getString("imgTitle"));
        assertEquals("https://www.capcut.com/watch/7301000000000000004", saved.getString("tempLink"));

        // Tapping a filled heart asks for confirmation, and the positive button removes the key.
        heart.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle gives posted work time to run before the store is checked.
        Ui.idleFor(100);
        assertFalse(store.contains("https://templates.example/files/cap_4.png"));
    }

    @Test
    public void aRecycledRowShowsItsOwnItemsHeart() {
        openHome();
        Ui.item(grid, 0).findViewById(R.id.favourite_icon).performClick();
        // assertNotEquals compares the filters by value, so any heart tinted with this same colour
        // and mode counts as red.
        ColorFilter red = new PorterDuffColorFilter(activity.getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        // Rows that leave the screen go straight back to the pool, as on a long list.
        grid.setItemViewCacheSize(0);
        // With prefetch off, no rows are bound ahead of the scroll.
        grid.getLayoutManager().setItemPrefetchEnabled(false);
        // Ten scrolls of 120 pixels, 1200 in all, take row 0 off the screen, so its view is reused
        // for a later template.
        for (int step = 0; step < 10; step++) {
            grid.scrollBy(0, 120);
            Ui.idleFor(20);
        }
        // The rows now on screen show other templates, so none of them may carry the red tint of
        // row 0.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView heart = grid.getChildAt(i).findViewById(R.id.favourite_icon);
            assertNotEquals(red, heart.getColorFilter());
        }
    }

    @Test
    public void searchAndMenuOpenTheirScreens() {
        openHome();
        activity.findViewById(R.id.btnSearch).performClick();
        // Each click must record an intent for its own screen, search first and then menu.
        assertEquals(CapSearchActivity.class.getName(), Ui.started(activity).getComponent().getClassName());
        activity.findViewById(R.id.btnMenu).performClick();
        assertEquals(MenuActivity.class.getName(), Ui.started(activity).getComponent().getClassName());
    }
}
