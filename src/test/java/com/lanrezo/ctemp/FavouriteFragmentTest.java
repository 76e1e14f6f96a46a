/*
 * Robolectric tests of the favourites tab in MainActivity. Each test first writes entries straight
 * into the two preference stores: "Favorites_Cap" holds CapCut templates and "Favorites" holds VN
 * templates, and each entry is a JSON string keyed by its image URL. Only then does the test open
 * the tab, so the entries are already on disk when the fragment first reads them. The tests then
 * check the listed rows, which preview each store's rows open, removal through the confirmation
 * dialog, the tab shown after the view is rebuilt, and the empty state.
 */
package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouriteFragmentTest {

    /**
     * Opens a preferences file of the application by name, so the test and the app read and write
     * the same store.
     */
    private static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The image URL is the key, so saving the same image twice replaces the earlier entry instead
     * of adding a row. videoUrl is always stored empty here.
     */
    private static void save(String storeName, String image, String title, String tempLink) throws Exception {
        JSONObject item = new JSONObject().put("imgTitle", title).put("videoUrl", "")
                .put("tempLink", tempLink).put("how_to_use", "https://templates.example/how_to_use/x.html");
        // commit() writes synchronously, so the entry is stored before the activity that reads it
        // is created.
        store(storeName).edit().putString(image, item.toString()).commit();
    }

    private static MainActivity openFavourites() {
        // setupActivity takes the activity through create, start and resume, so the bottom bar
        // exists before the tab is selected.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.favorite);
        // Running 100 ms of the main looper lets the tab's fragment transaction and the list's
        // first layout run.
        Ui.idleFor(100);
        return activity;
    }

    @Test
    public void bothStoresAreListedAndEachOpensItsPreview() throws Exception {
        save("Favorites_Cap", "https://templates.example/files/cap_1.png", "Slow Motion Beat",
                "https://www.capcut.com/watch/7301000000000000001");
        save("Favorites_Cap", "https://templates.example/files/cap_5.png", "Heart Zoom",
                "https://www.capcut.com/template-detail/7301000000000000005");
        save("Favorites", "https://templates.example/files/vn_2.png", "Glitch Lyrics",
                "https://templates.example/files/vn_template_2.png");
        MainActivity activity = openFavourites();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first count is 2, which matches the two Favorites_Cap entries and not the one VN
        // entry, so the tab opens on the CapCut store.
        assertEquals(2, Ui.count(list));
        Ui.item(list, 0).findViewById(R.id.ImageItem).performClick();
        assertEquals(CapCutPreviewActivity.class.getName(), Ui.started(activity).getComponent().getClassName());

        // btnVN switches the same RecyclerView to the Favorites store, which leaves 1 row.
        activity.findViewById(R.id.btnVN).performClick();
        assertEquals(1, Ui.count(list));
        Ui.item(list, 0).findViewById(R.id.ImageItem).performClick();
        Intent preview = Ui.started(activity);
        assertEquals(VnPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the stored tempLink and the entry's key as its "image" extra.
        assertEquals("https://templates.example/files/vn_template_2.png", preview.getStringExtra("tempLink"));
        assertEquals("https://templates.example/files/vn_2.png", preview.getStringExtra("image"));
    }

    @Test
    public void yesRemovesTheItemFromItsStore() throws Exception {
        save("Favorites", "https://templates.example/files/vn_1.png", "Shake Beat",
                "https://templates.example/files/vn_template_1.png");
        save("Favorites", "https://templates.example/files/vn_4.png", "Party Slow Motion",
                "https://templates.example/files/vn_template_4.png");
        MainActivity activity = openFavourites();
        activity.findViewById(R.id.btnVN).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View item = Ui.item(list, 0);
        item.findViewById(R.id.ImageItem).performClick();
        // Opening the row's preview shows which image the row holds. The test does not assume that
        // row order follows save order.
        String tapped = Ui.started(activity).getStringExtra("image");

        // A second dialog for the same row, confirmed after the first, removes nothing more.
        View heart = item.findViewById(R.id.favourite_icon);
        heart.performClick();
        // The first dialog is kept so it can be confirmed after a second dialog for the same row
        // has already removed the entry.
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        heart.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idleFor(100);
        // Exactly one of the two entries is gone from the list and from the store, and it is the
        // one that was tapped.
        assertEquals(1, Ui.count(list));
        assertEquals(1, store("Favorites").getAll().size());
        assertFalse(store("Favorites").contains(tapped));
    }

    /**
     * The test switches to the VN store and then rebuilds the fragment's view, and expects the new
     * view to be back on the CapCut store.
     */
    @Test
    public void aRecreatedViewShowsTheCapCutTabAgain() throws Exception {
        save("Favorites_Cap", "https://templates.example/files/cap_1.png", "Slow Motion Beat",
                "https://www.capcut.com/watch/7301000000000000001");
        save("Favorites", "https://templates.example/files/vn_2.png", "Glitch Lyrics",
                "https://templates.example/files/vn_template_2.png");
        MainActivity activity = openFavourites();
        activity.findViewById(R.id.btnVN).performClick();
        Fragment favourites = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // commitNow runs each transaction synchronously. Detach destroys the fragment's view and
        // attach creates a new one on the same fragment instance.
        activity.getSupportFragmentManager().beginTransaction().detach(favourites).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(favourites).commitNow();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first row opens the CapCut preview. Only the CapCut store lists the CapCut entry, so
        // this proves the rebuilt view is on the CapCut store.
        Ui.item(list, 0).findViewById(R.id.ImageItem).performClick();
        assertEquals(CapCutPreviewActivity.class.getName(), Ui.started(activity).getComponent().getClassName());
    }

    @Test
    public void anEmptyStoreShowsNoPresets() {
        // No entries are saved first, so both stores start empty for this test.
        MainActivity activity = openFavourites();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noPresets).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }
}
