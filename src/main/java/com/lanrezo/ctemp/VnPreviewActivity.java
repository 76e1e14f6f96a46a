/*
 * Shows a template preview from the intent extras "tempLink", "video" and "how_to_use". When a
 * video URL is present it plays in the VideoView; otherwise the tempLink image is loaded with
 * Picasso. The download button checks a storage permission and then opens showDownloadDialog. That
 * dialog has DownloadManager fetch the same tempLink URL, while startDownload polls
 * getDownloadProgress on a background thread to drive the dialog until the download finishes,
 * fails or the dialog closes. Banners from three ad SDKs are set up in onCreate, and the AdMob
 * banner is loaded only when the StartAppAd load fails. The mediaPlayer field is shared by the
 * prepared listener, the sound toggle and onDestroy.
 */
package com.lanrezo.ctemp;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorWindowAllocationException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.atikulsoftware.metaadslibrary.MetaAds.FacebookAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import pl.droidsonroids.gif.GifImageView;

public class VnPreviewActivity extends AppCompatActivity {


    /**
     * Set by showDownloadDialog to the expected file path in the public Download folder, built
     * from the last path segment of imageUrl.
     */
    String uriPath;

    /**
     * Tags the storage permission request so onRequestPermissionsResult can pick out its own
     * result.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    Button useBtn, userGuides;


    ImageView imageBack;
    TextView downloadBtn;
    private ImageView pauseOverlay;
    private VideoView videoView;
    /**
     * Flipped by the video tap handler after each pause or start; the prepared listener sets it to
     * true when autoplay begins.
     */
    private boolean isVideoPlaying = false;


    GifImageView ImageItem;
    ProgressBar progressBar;

    private AudioManager audioManager;

    ToggleButton soundToggleButton;
    /**
     * Holds the inverse of the sound toggle: checked means sound on, so muted becomes false.
     */
    private boolean isSoundMuted = true;
    /**
     * Assigned in the prepared listener and released in onDestroy; setMediaPlayerVolume reads it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The tempLink extra, used both as the fallback preview image and as the file the download
     * fetches.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // setNavigationBarColor takes effect only when the window draws the system bar
        // backgrounds, so this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setNavigationBarColor(getResources().getColor(R.color.black));
        setContentView(R.layout.activity_vn_preview);

        imageBack= findViewById(R.id.imageBack);
        downloadBtn= findViewById(R.id.downloadBtn);

        userGuides = findViewById(R.id.userGuides);

        //    VideoView
        videoView=findViewById(R.id.videoView);
        soundToggleButton = findViewById(R.id.soundToggleButton);
        pauseOverlay=findViewById(R.id.pauseOverlay);

        //   Imageview

        imageBack=findViewById(R.id.imageBack);
        ImageItem=findViewById(R.id.ImageItem);
        userGuides=findViewById(R.id.userGuides);


        progressBar=findViewById(R.id.progressBar);



        imageBack.setOnClickListener(view -> onBackPressed());


        // Fills AdsUnit.BANNER before the Facebook interstitial and banner calls below run.
        AdUnitId.FBPlacementID();


        FacebookAds.loadInterstitial(this);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        FacebookAds.setBanner(adContainer, this);





        // The SDK is initialised before the StartApp banner and StartAppAd below are loaded.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID");

        Banner startAppBanner = findViewById(R.id.startAppBanner);

        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        startAppBanner.loadAd();

        // This ad is only loaded, never shown here; the success callback does nothing, and the
        // failure callback swaps in the AdMob banner.
        StartAppAd startAppAd = new StartAppAd(this);

// Load an ad


        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd( Ad ad) {

            }
            @Override
            public void onFailedToReceiveAd( Ad ad) {

                // AdMob is initialised only on this failure path, so it is not started at all when
                // the StartAppAd loads.
                MobileAds.initialize(VnPreviewActivity.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });


                // Error occurred while loading the ad, fall back to AdMob
                AdView mAdView = findViewById(R.id.adView);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        });





        Intent intent = getIntent();
        // Any extra may be absent: tempLink feeds the image preview and the download, video
        // chooses which preview is shown, and how_to_use is the guide link.
        imageUrl = intent.getStringExtra("tempLink");
        String videoUrl = intent.getStringExtra("video");
        String howToUse = intent.getStringExtra("how_to_use");

        userGuides.setOnClickListener(v -> {

            Intent vdIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(howToUse));

            // Check if there's an app that can handle the intent
            if (vdIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(vdIntent);

            } else {

                Intent chooser = Intent.createChooser(vdIntent, "Open with");
                startActivity(chooser);

            }

        });

        downloadBtn.setOnClickListener(view -> {

            String permission;
            // Picks the permission by API level: READ_MEDIA_IMAGES on 33 and above,
            // READ_EXTERNAL_STORAGE on 30 to 32, and WRITE_EXTERNAL_STORAGE below 30.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = android.Manifest.permission.READ_MEDIA_IMAGES;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            } else {
                permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }

            // When the permission is missing, the dialog waits for onRequestPermissionsResult and
            // opens there if the user grants it.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
            } else {
                // Permission is already granted, proceed with the download
                showDownloadDialog();
            }

        });


        // Hidden by default; the video branch below shows it again until the player is prepared.
        progressBar.setVisibility(View.GONE);


        // Initialize AudioManager
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Log.d("imageUrl",imageUrl);


        // A view keeps one click listener, so this registration is the one that takes effect; it
        // does the same as the listener set above.
        userGuides.setOnClickListener(v -> {

            Intent vdIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(howToUse));

            // Check if there's an app that can handle the intent
            if (vdIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(vdIntent);
            } else {
                Intent chooser = Intent.createChooser(vdIntent, "Open with");
                startActivity(chooser);
            }

        });



        // An empty string counts as no video, so the image preview path runs instead.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            //   Showing Progressbar
            progressBar.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse(videoUrl);
            // setVideoURI prepares the video asynchronously; the prepared listener below hides the
            // progress bar and starts playback.
            videoView.setVideoURI(uri);

        }else {
            //   Showing Imageview
            Toast.makeText(VnPreviewActivity.this, "Video Not Found!", Toast.LENGTH_SHORT).show();
            videoView.setVisibility(View.GONE);
            ImageItem.setVisibility(View.VISIBLE);

            //   Loading Image
            Picasso.get().load(imageUrl).into(ImageItem);
        }

        // The prepared player is videoView's own; the volume calls act on it.
        videoView.setOnPreparedListener(mediaPlayer -> {

            this.mediaPlayer = mediaPlayer;
            progressBar.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            ImageItem.setVisibility(View.GONE);

           // Playback starts as soon as the video is ready, without a tap, and the overlay is
           // hidden so it does not cover the video.
           videoView.start();
            isVideoPlaying = true;

            hidePauseOverlay();

        });


        videoView.setOnCompletionListener(mediaPlayer -> showPauseOverlay());


        // videoView is GONE when no video URL was given. isVideoPlaying is true once the video
        // starts by itself, so the first tap then pauses it.
        videoView.setOnClickListener(view -> {

            if (isVideoPlaying) {

                videoView.pause();
                showPauseOverlay();

            } else {
                videoView.start();
                hidePauseOverlay();
            }

            // The flip comes after the branch, so the flag names the state this tap just produced.
            isVideoPlaying = !isVideoPlaying;

        });


        // This replaces the completion listener set above; either way, the end of playback shows
        // the pause overlay.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showPauseOverlay();
            }
        });



        // Checked means sound on: 1.0 or 0.0 goes to setMediaPlayerVolume, which sets both the
        // player and the system music stream.
        soundToggleButton.setOnCheckedChangeListener(((buttonView, isChecked) -> {

//           Muting and Unmuting video
            if (isChecked)
            {
                setMediaPlayerVolume(1.0f);
            }else {
                setMediaPlayerVolume(0.0f);
            }

            isSoundMuted=!isChecked;

        }));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allPermissionsGranted = true;
            // Any single denied entry makes the whole result count as denied; if grantResults is
            // empty, the loop does not run and the dialog opens.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                // Permission is granted, proceed with the download
                showDownloadDialog();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showDownloadDialog() {
        // Create a dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.download_lay, null);

        ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
        TextView percent = dialogView.findViewById(R.id.percent);
        TextView closeButton = dialogView.findViewById(R.id.closeButton);


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ExitAlertDialogStyle);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();



        // Set dialog window animations
         Window window = alertDialog.getWindow();
        // The animation style is put on the window attributes before show(), so it applies when
        // the dialog appears.
        if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.windowAnimations = R.style.DialogAnimation;

            }


            // Back presses and outside taps cannot dismiss the dialog; only the close or cancel
            // buttons end it, and that also stops the polling loop.
            alertDialog.setCancelable(false);


        alertDialog.show();
        // Start the download process
        String url = "" + imageUrl;
        // Takes the text after the last slash: a URL ending in /files/card.png gives
        // /storage/emulated/0/Download/card.png. With no slash, lastIndexOf returns -1 and the
        // whole string is used.
        uriPath = "/storage/emulated/0/Download/" + url.substring(url.lastIndexOf('/') + 1);
        // The dialog is shown before this call because the polling loop runs only while
        // alertDialog.isShowing() is true; if it were not yet showing, the loop would end at once.
        startDownload(dialogView,alertDialog,progressBar,percent);


        // Unlike the cancel button, closing leaves the DownloadManager job running; only the
        // progress polling stops.
        closeButton.setOnClickListener(v -> {
            // Dismiss the alert dialog when the close button is clicked
            alertDialog.dismiss();

        });


    }


    private void startDownload(View dialogView, AlertDialog alertDialog, ProgressBar progressBarDialog, TextView percentDialog)

    {

        // The two layouts swap at 100%: downloading_lay holds the progress bar, and
        // download_complete_lay holds the button that opens the other app.
        LinearLayout downloading_lay=dialogView.findViewById(R.id.downloading_lay);

        LinearLayout download_complete_lay=dialogView.findViewById(R.id.download_complete_lay);
        Button cancel_button=dialogView.findViewById(R.id.cancel_button);
        TextView addButton=dialogView.findViewById(R.id.addButton);

        // Show the download container when download starts
        downloading_lay.setVisibility(View.VISIBLE);

        String url = "" + imageUrl;
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.setDescription("Downloading file");
        // The MIME type comes from the URL's extension, so a URL ending in card.png is sent as
        // image/png.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Saves into the public Downloads directory under the same file name that
        // showDownloadDialog put into uriPath.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned ID is the key for every progress query and for the cancel below.
        long downloadId = downloadManager.enqueue(request);

        // Create a separate thread to update the download progress
        Thread progressThread = new Thread(() -> {
            // The loop ends when the 100% branch below hides downloading_lay, when the dialog is
            // dismissed by cancel or close, or when the download fails.
            while (alertDialog.isShowing() && downloading_lay.getVisibility() == View.VISIBLE) {
                int progress = getDownloadProgress(downloadManager, downloadId);
                if (progress == -2) break;
                // A result of -1 (paused, pending, no row yet, or a cursor error) skips the UI
                // update, and the loop polls again.
                if (progress >= 0) {
                    runOnUiThread(() -> {
                        progressBarDialog.setProgress(progress);
                        percentDialog.setText(progress + "%");

                        // Check if the download is complete (progress is 100%)
                        if (progress == 100) {
                            // Hide the downloading container and show the download complete container
                            downloading_lay.setVisibility(View.GONE);
                            download_complete_lay.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
        // Each poll queries the download provider, so polling runs off the main thread; every view
        // update is posted back with runOnUiThread.
        progressThread.start();



        // Handle cancel_button click
        cancel_button.setOnClickListener(v -> {
            // remove() stops the download, and dismissing the dialog then ends the polling loop.
            downloadManager.remove(downloadId); // Cancel the download
            alertDialog.dismiss(); // Close the alertDialog
        });

        // Handle addbutton click
        addButton.setOnClickListener(v -> openVNApp());


    }


    private int getDownloadProgress(DownloadManager downloadManager, long downloadId) {
        // Filtering by the single download ID means the query returns at most one row, so only the
        // first row is read.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                cursor.close();

                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // Success reports 100 whatever the byte counts are, and 100 is the value
                        // that switches the dialog to its complete layout.
                        return 100;
                    case DownloadManager.STATUS_FAILED:
                        // A failed download never goes on, so -2 ends the polling loop.
                        return -2;
                    case DownloadManager.STATUS_PAUSED:
                    // Paused and pending states fall through to -1, so the polling loop
                    // leaves the dialog unchanged for them.
                    case DownloadManager.STATUS_PENDING:
                        // No progress to report
                        break;
                    case DownloadManager.STATUS_RUNNING:
                    default:
                        // Multiplying by 100L first turns the sum into long arithmetic, so large
                        // byte counts do not overflow before the divide: 350000 of 1400000 bytes
                        // gives 35000000 / 1400000 = 25.
                        int progress = (int) ((downloadedBytes * 100L) / totalBytes);
                        return progress;
                }
            }
        } catch (CursorWindowAllocationException e) {
            // The error is only logged, and the method then returns -1, so the polling loop tries
            // again.
            Log.e("CursorException", "CursorWindowAllocationException: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1; // No progress available
    }



    /**
     * Launches the installed app with this package ID if it has a launch intent; otherwise it
     * opens that package's store page.
     */
    private void openVNApp() {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.frontrow.vlog");

        if (intent != null) {
            startActivity(intent);
        } else {
            openAppInPlayStore("com.frontrow.vlog");
        }
    }

    private void openAppInPlayStore(String packageName) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // If Google Play Store is not installed on the device, open the app page in the browser
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(webIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void showPauseOverlay() {
        pauseOverlay.setVisibility(View.VISIBLE);
    }

    private void hidePauseOverlay() {
        pauseOverlay.setVisibility(View.GONE);
    }


        private void setMediaPlayerVolume(float volume) {
            // mediaPlayer is null when no video URL was supplied, before the video is prepared, or
            // after onDestroy.
            if (mediaPlayer != null) {
                // Sets the player's own left and right channel volume, without changing the device
                // stream.
                mediaPlayer.setVolume(volume, volume);
            }
            // Calculate the corresponding volume level for the system volume control
            int systemVolume = (int) (volume * (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3));
            // The system music stream gets a third of its maximum through integer division: with a
            // maximum of 15, 1.0 gives 15 / 3 = 5 and 0.0 gives 0. Flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
        }



    @Override
    protected void onDestroy() {
        // Setting the field to null after release keeps setMediaPlayerVolume from calling the
        // released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }



}
