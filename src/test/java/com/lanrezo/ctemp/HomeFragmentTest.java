package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older CapCut home, which nothing routes to; it is hosted where the CapCut tab sits. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void fillsFromTheServerLoadsACategoryAndOpensTestActivity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new HomeFragment()).commit();
        Ui.idleFor(100);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        RecyclerView strip = activity.findViewById(R.id.catRecyclerView);
        Ui.waitFor("the CapCut templates", () -> Ui.count(grid) == 7 && Ui.count(strip) == 4);

        Ui.item(strip, 3).performClick();
        Ui.waitFor("the Travel templates", () -> Ui.count(grid) == 2);
        assertEquals("Travel Diary", ((TextView) Ui.item(grid, 0).findViewById(R.id.tvTittle)).getText().toString());

        Ui.item(grid, 0).findViewById(R.id.ImageItem).performClick();
        Ui.idleFor(2500);
        Intent preview = Ui.started(activity);
        assertEquals(TestActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://www.capcut.com/watch/7301000000000000006", preview.getStringExtra("tempLink"));
    }
}
