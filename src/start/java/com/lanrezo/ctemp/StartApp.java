/*
 * Runs the app headlessly under Robolectric with native graphics. The launcher intent from the
 * package manager names the first activity, start builds it, and the intent that activity records
 * as its next start is built the same way. Once the grid has a row whose image is loaded, print
 * walks the visible view tree from the decor view, and the same view is drawn into a bitmap that
 * is written out as a PNG.
 */
package com.lanrezo.ctemp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (./run start): starts the app the way a phone does, from the manifest's
 * launcher intent, runs the main looper until MainActivity shows its first tab filled from the
 * template server (running the main looper as the tests do, see Ui), then prints what the screen shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Ui.startPicasso();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanrezo.ctemp");
        // Under Robolectric a started activity is only recorded as an intent, not opened, so each
        // following screen has to be built by hand from that intent.
        Activity splash = start(launch);

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it off the queue.
        Ui.waitFor("the splash to open the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity top = start(shadowOf(splash).getNextStartedActivity());
        RecyclerView grid = top.findViewById(R.id.recyclerView);
        // The grid null check keeps the condition from throwing while it is evaluated again and
        // again, if the second screen has no view with that id.
        Ui.waitFor("the first tab to fill", () -> grid != null && grid.getAdapter() != null && grid.getChildCount() > 0);
        // A drawable on the first row's image means its thumbnail has loaded, so the screenshot
        // shows real images rather than empty cells.
        Ui.waitFor("the thumbnails", () -> ((ImageView) grid.getChildAt(0).findViewById(R.id.ImageItem)).getDrawable() != null);

        View screen = top.getWindow().getDecorView();
        System.out.println("Top activity: " + top.getClass().getName());
        print(screen, "  ");
        // The decor view is drawn rather than the content view, so the capture includes the window
        // background as well.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // This needs an explicit component in the intent, and asSubclass throws ClassCastException
        // if the named class is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its views exist and have been laid out.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so a button with the label Use prints as Button "Use".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof RecyclerView) {
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + " items:");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only the children of a RecyclerView are indented two more spaces, so rows sit
                // under their "list of N items" line while other layout nesting prints flat.
                print(group.getChildAt(i), view instanceof RecyclerView ? indent + "  " : indent);
            }
        }
    }
}
