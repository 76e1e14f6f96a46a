package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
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

    /**
     * Prepares the screen's video as a VideoView does, handing its player to the listener, then checks that
     * the first tap pauses the video that started by itself and that the sound toggle sets that player's volume.
     */
    static void checkTapAndSoundOnThePreparedVideo(Activity activity) throws IOException {
        VideoView videoView = activity.findViewById(R.id.videoView);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(activity, Uri.parse(shadowOf(videoView).getVideoURIString()));
        player.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());

        videoView.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(videoView).getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pauseOverlay).getVisibility());

        ToggleButton sound = activity.findViewById(R.id.soundToggleButton);
        sound.setChecked(false);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        sound.setChecked(true);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
    }

    /** Taps the category chip at position and waits for its reply, which hides the loading animation. */
    static void tapCategory(Activity activity, RecyclerView strip, int position) {
        item(strip, position).performClick();
        View loading = activity.findViewById(R.id.loadingAnimation);
        waitFor("the category's reply", () -> loading.getVisibility() == View.GONE);
    }

    /** What the manifest's provider does on a phone, which Robolectric does not start by itself. */
    static void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lanrezo.ctemp.com.squareup.picasso");
    }
}
