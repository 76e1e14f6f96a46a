package com.lanrezo.ctemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VnPreviewActivityTest {

    private static final String TEMPLATE = "https://templates.example/files/vn_template_3.png";
    private VnPreviewActivity activity;

    @Before
    public void open() {
        Ui.startPicasso();
        Intent intent = new Intent()
                .putExtra("video", "")
                .putExtra("image", "https://templates.example/files/vn_3.png")
                .putExtra("tempLink", TEMPLATE)
                .putExtra("how_to_use", "https://templates.example/how_to_use/vn.html");
        activity = Robolectric.buildActivity(VnPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void downloadHandsTheTemplateToDownloadManagerAndThenOpensVn() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        AlertDialog dialog;
        // Held while the download is marked done, so the app's progress thread reads only that state.
        synchronized (ShadowDownloadManager.class) {
            activity.findViewById(R.id.downloadBtn).performClick();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(1, shadowOf(downloads).getRequestCount());
            Cursor queued = downloads.query(new DownloadManager.Query());
            queued.moveToFirst();
            DownloadManager.Request request = shadowOf(downloads).getRequest(queued.getLong(
                    queued.getColumnIndex(DownloadManager.COLUMN_ID)));
            assertEquals(Uri.parse(TEMPLATE), shadowOf(request).getUri());
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        View complete = dialog.findViewById(R.id.download_complete_lay);
        Ui.waitFor("the finished download", () -> complete.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.downloading_lay).getVisibility());

        dialog.findViewById(R.id.addButton).performClick();
        assertEquals(Uri.parse("market://details?id=com.frontrow.vlog"), Ui.started(activity).getData());
    }

    @Test
    public void aFailedDownloadOrCancelEndsTheWatchOnTheDownload() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        AlertDialog dialog;
        // Held while the first download is marked failed, so the progress thread reads only that.
        synchronized (ShadowDownloadManager.class) {
            activity.findViewById(R.id.downloadBtn).performClick();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        }
        Ui.waitFor("the progress thread to end on the failure", VnPreviewActivityTest::noProgressThread);
        assertEquals(true, dialog.isShowing());
        dialog.findViewById(R.id.cancel_button).performClick();

        // Held until the download is gone, so the app's progress thread first reads it removed.
        synchronized (ShadowDownloadManager.class) {
            activity.findViewById(R.id.downloadBtn).performClick();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.cancel_button).performClick();
        }
        assertEquals(false, dialog.isShowing());
        Ui.waitFor("the progress thread to end", VnPreviewActivityTest::noProgressThread);
    }

    private static boolean noProgressThread() {
        return Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).noneMatch(frame -> frame.getMethodName().startsWith("lambda$startDownload"));
    }

    @Test
    public void thePlayingVideoPausesOnTheFirstTapAndTheToggleSetsItsVolume() throws Exception {
        Ui.playable("https://templates.example/files/preview_3.mp4");
        Ui.checkTapAndSoundOnThePreparedVideo(Robolectric.buildActivity(VnPreviewActivity.class, activity.getIntent()
                .putExtra("video", "https://templates.example/files/preview_3.mp4")).setup().get());
    }

    @Test
    public void aDeniedPermissionOpensNoDialog() {
        activity.findViewById(R.id.downloadBtn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
