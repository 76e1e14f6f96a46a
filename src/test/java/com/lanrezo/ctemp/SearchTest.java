/*
 * Drives three search screens by typing into the same field ids. Typing alone starts a search, and
 * each search waits for the loading animation to hide and for the expected result count. Each
 * search must open its own preview screen and save a heart to its own store. A shared helper then
 * checks that a saved result keeps its saved state in a later search, that an empty result leaves
 * no rows, and that no new Volley threads appear.
 */
package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The CapCut search (J4), the VN search (J7) and the older search (J12). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static RecyclerView search(Activity activity, String text, int expected) {
        ((EditText) activity.findViewById(R.id.edName)).setText(text);
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        View loading = activity.findViewById(R.id.loadingAnimation);
        Ui.waitFor(expected + " results for " + text,
                () -> loading.getVisibility() == View.GONE && Ui.count(results) == expected);
        return results;
    }

    /**
     * After a heart saved a result: a later search that finds it again asks before removing it, a search
     * that finds nothing leaves no rows behind, and the searches share one request queue.
     */
    private static void laterSearchesKeepTheHeartAndLeaveNoStaleRows(Activity activity, String findsItAgain) {
        // The thread count is taken before the two further searches. It must not grow, so those
        // searches reuse the existing request queue.
        long threads = Ui.volleyThreads();
        RecyclerView results = search(activity, findsItAgain, 1);
        // This is the result the caller's heart saved, so tapping it must open a confirmation
        // dialog instead of saving it again.
        Ui.item(results, 0).findViewById(R.id.favourite_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // "zzz" matches no title. The child count is checked as well as the adapter count so that
        // no rows from the previous search remain.
        search(activity, "zzz", 0);
        assertEquals(0, results.getChildCount());
        assertTrue(Ui.volleyThreads() <= threads);
    }

    private static String title(RecyclerView results, int position) {
        return ((TextView) Ui.item(results, position).findViewById(R.id.tvTittle)).getText().toString();
    }

    @Test
    public void capCutSearchListsTheMatchesAndOpensTheirPreview() {
        CapSearchActivity activity = Robolectric.setupActivity(CapSearchActivity.class);
        // The upper-case "SLOW" matches "Slow Motion Beat" and "Beach Slow Motion", so title
        // matching ignores case.
        RecyclerView results = search(activity, "SLOW", 2);
        assertEquals("Slow Motion Beat", title(results, 0));
        assertEquals("Beach Slow Motion", title(results, 1));

        Ui.item(results, 1).findViewById(R.id.ImageItem).performClick();
        Intent preview = Ui.started(activity);
        assertEquals(CapCutPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://www.capcut.com/watch/7301000000000000007", preview.getStringExtra("tempLink"));

        Ui.item(results, 0).findViewById(R.id.favourite_icon).performClick();
        assertTrue(activity.getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE)
                .contains("https://templates.example/files/cap_1.png"));
        // "motion beat" matches only "Slow Motion Beat", the result whose heart was just saved.
        laterSearchesKeepTheHeartAndLeaveNoStaleRows(activity, "motion beat");
    }

    @Test
    public void theButtonWithAnEmptyFieldOnlySetsAnError() {
        CapSearchActivity activity = Robolectric.setupActivity(CapSearchActivity.class);
        EditText field = activity.findViewById(R.id.edName);
        // With an empty field, the button only sets an error on the field.
        activity.findViewById(R.id.SearchBtn).performClick();
        assertEquals("Input Something", field.getError().toString());
        // After 1 s the placeholder text is still visible and the list has no adapter, which shows
        // that no search ran.
        Ui.idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void vnSearchListsTheMatchesAndOpensTheVnPreview() throws Exception {
        VnSearchActivity activity = Robolectric.setupActivity(VnSearchActivity.class);
        activity.findViewById(R.id.SearchBtn).performClick();
        assertEquals("Input Something", ((EditText) activity.findViewById(R.id.edName)).getError().toString());
        RecyclerView results = search(activity, "birthday", 1);
        assertEquals("Birthday Cake Wishes", title(results, 0));

        Ui.item(results, 0).findViewById(R.id.favourite_icon).performClick();
        // The "{}" default makes a missing entry fail at getString("tempLink") instead of
        // returning null.
        String saved = activity.getSharedPreferences("Favorites", Context.MODE_PRIVATE)
                .getString("https://templates.example/files/vn_3.png", "{}");
        assertEquals("https://templates.example/files/vn_template_3.png", new JSONObject(saved).getString("tempLink"));

        Ui.item(results, 0).findViewById(R.id.ImageItem).performClick();
        assertEquals(VnPreviewActivity.class.getName(), Ui.started(activity).getComponent().getClassName());
        // "cake" matches "Birthday Cake Wishes" again, the result saved above.
        laterSearchesKeepTheHeartAndLeaveNoStaleRows(activity, "cake");
    }

    @Test
    public void olderSearchListsVnMatchesOpensTestActivityAndFallsBackToStartApp() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        // The banner is waited for first, so the search runs on a screen whose ad setup has
        // finished.
        Ui.waitFor("the StartApp banner", () ->
                activity.findViewById(R.id.startAppBanner).getVisibility() == View.VISIBLE);
        // "slow" gives a single VN match here, while the CapCut search found 2 for the same word.
        RecyclerView results = search(activity, "slow", 1);
        assertEquals("Party Slow Motion", title(results, 0));

        Ui.item(results, 0).findViewById(R.id.ImageItem).performClick();
        Intent preview = Ui.started(activity);
        assertEquals(TestActivity.class.getName(), preview.getComponent().getClassName());
        // TestActivity receives the template's image URL as its "image" extra.
        assertEquals("https://templates.example/files/vn_4.png", preview.getStringExtra("image"));

        Ui.item(results, 0).findViewById(R.id.favourite_icon).performClick();
        // This screen saves hearts into the VN store, "Favorites".
        assertTrue(activity.getSharedPreferences("Favorites", Context.MODE_PRIVATE)
                .contains("https://templates.example/files/vn_4.png"));
        laterSearchesKeepTheHeartAndLeaveNoStaleRows(activity, "party");
    }
}
