/*
 * Builds CapCutPreviewActivity with an empty video extra and a chosen tempLink, then taps its
 * buttons and reads the toasts and the intents that were started. The Use button must turn a
 * CapCut watch link or template-detail link into the DEEP_LINK form, must refuse any other link
 * and an empty one, and the guide and Telegram buttons must open their own URLs.
 */
package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CapCutPreviewActivityTest {

    /**
     * %s takes the numeric template id from the end of tempLink, and the watch form and the
     * template-detail form give the same deep link.
     */
    static final String DEEP_LINK = "https://ttanchor.onelink.me/VQBU/CapCutSharedPage1?af_force_deeplink=true"
            + "&af_dp=capcut://template/detail?template_id=%s&tab_name=template&enter_from=shared_h5link_template";

    @Before
    public void startPicasso() {
        Ui.startPicasso();
    }

    private static CapCutPreviewActivity open(String tempLink) {
        // The empty video string takes the no-video branch, which shows the "Video Not Found!"
        // toast and the image in place of the video.
        Intent intent = new Intent()
                .putExtra("video", "")
                .putExtra("image", "https://templates.example/files/cap_1.png")
                .putExtra("tempLink", tempLink)
                .putExtra("how_to_use", "https://templates.example/how_to_use/capcut.html");
        return Robolectric.buildActivity(CapCutPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void withoutVideoTheThumbShowsAndUseOpensTheWatchLinkInCapCut() {
        CapCutPreviewActivity activity = open("https://www.capcut.com/watch/7301000000000000001");
        assertEquals("Video Not Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ImageItem).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.videoView).getVisibility());

        activity.findViewById(R.id.useBtn).performClick();
        // The id 7301000000000000001 taken from the watch URL fills the %s.
        assertEquals(Uri.parse(String.format(DEEP_LINK, "7301000000000000001")), Ui.started(activity).getData());

        activity.findViewById(R.id.userGuides).performClick();
        assertEquals(Uri.parse("https://templates.example/how_to_use/capcut.html"), Ui.started(activity).getData());
    }

    @Test
    public void useTakesTheTemplateDetailFormAndRefusesOtherLinks() {
        CapCutPreviewActivity detail = open("https://www.capcut.com/template-detail/7301000000000000002");
        detail.findViewById(R.id.useBtn).performClick();
        assertEquals(Uri.parse(String.format(DEEP_LINK, "7301000000000000002")), Ui.started(detail).getData());

        // A host other than capcut.com gives "Invalid link" and starts nothing.
        CapCutPreviewActivity other = open("https://example.org/7301000000000000002");
        other.findViewById(R.id.useBtn).performClick();
        assertEquals("Invalid link", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(other));

        // An empty tempLink is reported as "Template is Empty!" rather than as an invalid link.
        CapCutPreviewActivity empty = open("");
        empty.findViewById(R.id.useBtn).performClick();
        assertEquals("Template is Empty!", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(empty));
    }

    @Test
    public void joinTelegramOpensTheLinkThatTheServerGives() {
        CapCutPreviewActivity activity = open("https://www.capcut.com/watch/7301000000000000001");
        activity.findViewById(R.id.btnJoinTel).performClick();
        // The Telegram link comes from the server after the click, so the test waits until an
        // intent has been recorded.
        Ui.waitFor("the Telegram link", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("https://t.me/ctemp_templates"), Ui.started(activity).getData());
    }
}
