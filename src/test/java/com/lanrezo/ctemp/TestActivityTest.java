/*
 * Checks TestActivity, the preview screen opened by the older CapCut home and the older search.
 * With an empty video extra, it must show a toast and the thumbnail instead of the video, and use
 * must open the template's deep link. With a playable video, a tap must pause the video and the
 * sound toggle must set the player's volume.
 */
package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void withoutVideoTheThumbShowsAndUseOpensTheWatchLinkInCapCut() {
        // Picasso's provider must run before the activity, because the activity loads the
        // thumbnail through Picasso.
        Ui.startPicasso();
        Intent intent = new Intent()
                .putExtra("video", "")
                .putExtra("image", "https://templates.example/files/vn_4.png")
                .putExtra("tempLink", "https://www.capcut.com/watch/7301000000000000006")
                .putExtra("how_to_use", "https://templates.example/how_to_use/vn.html");
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        assertEquals("Video Not Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ImageItem).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.videoView).getVisibility());

        activity.findViewById(R.id.useBtn).performClick();
        // The expected link is CapCutPreviewActivityTest.DEEP_LINK filled with the numeric id that
        // ends the tempLink watch URL.
        String deepLink = String.format(CapCutPreviewActivityTest.DEEP_LINK, "7301000000000000006");
        assertEquals(Uri.parse(deepLink), Ui.started(activity).getData());

        // The StartApp interstitial fails to load, so the AdMob banner takes its place.
        Ui.waitFor("the AdMob banner", () -> activity.findViewById(R.id.adView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePlayingVideoPausesOnTheFirstTapAndTheToggleSetsItsVolume() throws Exception {
        String video = "https://templates.example/files/preview_6.mp4";
        // The URL is registered before the activity is built, so the video view's source can be
        // prepared.
        Ui.playable(video);
        Intent intent = new Intent()
                .putExtra("video", video)
                .putExtra("image", "https://templates.example/files/cap_6.png")
                .putExtra("tempLink", "https://www.capcut.com/watch/7301000000000000006")
                .putExtra("how_to_use", "https://templates.example/how_to_use/capcut.html");
        Ui.checkTapAndSoundOnThePreparedVideo(Robolectric.buildActivity(TestActivity.class, intent).setup().get());
    }
}
