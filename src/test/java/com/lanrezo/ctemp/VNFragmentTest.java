/*
 * Tests the VN tab of MainActivity. Setup opens the tab, waits for 4 templates and 4 categories
 * from the server, and then selects the Birthday category, which holds 2 templates. Every test
 * therefore starts from the Birthday list. The tests check that a template opens VnPreviewActivity
 * with its tempLink, that an empty category clears the grid without new Volley threads, and that a
 * heart saves into the "Favorites" store and keeps its saved state in the full list. They also
 * check that the search button opens VnSearchActivity.
 */
package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VNFragmentTest {

    private MainActivity activity;
    private RecyclerView grid;
    private RecyclerView strip;

    @Before
    public void openVnTab() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.menu);
        Ui.idleFor(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof VNFragment);
        grid = activity.findViewById(R.id.recyclerView);
        strip = activity.findViewById(R.id.catRecyclerView);
        Ui.waitFor("the VN templates", () -> Ui.count(grid) == 4 && Ui.count(strip) == 4);

        // Each chip in the strip is itself a TextView, so its label is read from the item view.
        TextView birthday = (TextView) Ui.item(strip, 2);
        assertEquals("Birthday", birthday.getText().toString());
        birthday.performClick();
        Ui.waitFor("the Birthday templates", () -> Ui.count(grid) == 2);
    }

    @Test
    public void aCategoryTemplateOpensTheVnPreviewBehindTheInterstitial() {
        // Position 1 of the Birthday list is "Party Slow Motion", which is vn_4.
        TextView title = Ui.item(grid, 1).findViewById(R.id.tvTittle);
        assertEquals("Party Slow Motion", title.getText().toString());
        Ui.item(grid, 1).findViewById(R.id.ImageItem).performClick();
        // 3 s of looper time run before the started intent is read, as the test name says the
        // preview opens behind the interstitial.
        Ui.idleFor(3000);
        Intent preview = Ui.started(activity);
        assertEquals(VnPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://templates.example/files/vn_template_4.png", preview.getStringExtra("tempLink"));
    }

    @Test
    public void anEmptyCategoryEmptiesTheGridAndCategoriesShareOneRequestQueue() {
        // The thread count is taken before the tap. If it does not rise, the category request
        // reused the fragment's existing queue.
        long threads = Ui.volleyThreads();
        // Position 3 is a category with no templates. The grid must end with no adapter items and
        // no child views.
        Ui.tapCategory(activity, strip, 3);
        assertEquals(0, Ui.count(grid));
        assertEquals(0, grid.getChildCount());
        assertTrue(Ui.volleyThreads() <= threads);
    }

    @Test
    public void heartSavesToTheFavoritesStoreAndSearchOpensVnSearch() throws Exception {
        // Position 0 of the Birthday list is vn_3. Its entry is stored under its image URL with
        // the template's title.
        Ui.item(grid, 0).findViewById(R.id.favourite_icon).performClick();
        String saved = activity.getSharedPreferences("Favorites", Context.MODE_PRIVATE)
                .getString("https://templates.example/files/vn_3.png", "{}");
        assertEquals("Birthday Cake Wishes", new JSONObject(saved).getString("imgTitle"));
        // The saved template is known as saved in the home list too: its heart asks before removing.
        Ui.item(strip, 0).performClick();
        Ui.waitFor("the VN templates", () -> Ui.count(grid) == 4);
        // The test expects position 2 of the full list to be the same vn_3 template, so its heart
        // must ask before removing.
        Ui.item(grid, 2).findViewById(R.id.favourite_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals(VnSearchActivity.class.getName(), Ui.started(activity).getComponent().getClassName());
    }
}
