package com.lanrezo.ctemp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start command (StartApp) share: running the main looper, where Volley delivers the template server's
 * answers, and reading what the app shows and starts.
 */
final class Ui {
    private Ui() {
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Volley's live network threads: every request queue starts its own until it is stopped. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The next activity intent that the activity started, unwrapped from a chooser. */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return intent;
    }

    /** Makes the video at url playable, and a MediaPlayer used out of its states throw, as on a phone. */
    static void playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
    }

    /** What a VideoView does once its stream is ready: hands its prepared player to the listener. */
    static MediaPlayer prepare(VideoView view) throws IOException {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(view.getContext(), Uri.parse(shadowOf(view).getVideoURIString()));
        player.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return player;
    }

    /** What the manifest's provider does on a phone, which Robolectric does not start by itself. */
    static void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lanrezo.ctemp.com.squareup.picasso");
    }
}
