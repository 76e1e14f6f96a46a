/*
 * Shows one template's preview video, or its still image when there is no video, and hands the
 * template link to an outside app. Its data arrives as four string extras, image, video, tempLink
 * and how_to_use, set by the search screen. Once the VideoView is prepared, its MediaPlayer is
 * kept in mediaPlayer; the sound toggle uses that player and onDestroy releases it. isVideoPlaying
 * tracks the taps that pause and resume playback. Ads load from three networks, and the AdMob
 * banner appears only after a StartApp ad fails to load.
 */
package com.lanrezo.ctemp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.annotation.NonNull;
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

public class TestActivity extends AppCompatActivity {
    Button useBtn;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private ProgressDialog progressDialog;
    private VideoView videoView;
    ToggleButton soundToggleButton;
    GifImageView ImageItem;
    Button userGuides;
    ProgressBar progressBar;
    private ImageView pauseOverlay;
    ImageView imageBack;
    /**
     * Set true when preparation starts playback and flipped by each tap on the video.
     */
    private boolean isVideoPlaying = false;
    private boolean isSoundMuted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        videoView = findViewById(R.id.videoView);
        soundToggleButton = findViewById(R.id.soundToggleButton);
        useBtn = findViewById(R.id.useBtn);
        pauseOverlay = findViewById(R.id.pauseOverlay);
        imageBack = findViewById(R.id.imageBack);
        ImageItem = findViewById(R.id.ImageItem);
        userGuides = findViewById(R.id.userGuides);
        progressBar = findViewById(R.id.progressBar);

        imageBack.setOnClickListener(view -> onBackPressed());

        AdUnitId.FBPlacementID();

        // The Facebook interstitial, the Facebook banner and the StartApp banner all load
        // unconditionally. The result of the StartApp full ad decides whether the AdMob banner
        // appears.
        FacebookAds.loadInterstitial(TestActivity.this);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        FacebookAds.setBanner(bannerContainer, TestActivity.this);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID");
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        // StartApp Ads...
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        startAppBanner.loadAd();
        StartAppAd startAppAd = new StartAppAd(TestActivity.this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull Ad ad) {

            }

            // AdMob is initialised, and its banner made visible and loaded, only when the StartApp
            // ad fails.
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // Google AdMob Ads...
                MobileAds.initialize(TestActivity.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });
                AdView mAdView = findViewById(R.id.adView);
                mAdView.setVisibility(View.VISIBLE);

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            }
        });

        // The spinner stays hidden unless a video URL is set below, and it is hidden again once
        // the video is prepared.
        progressBar.setVisibility(View.GONE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        String imageUrl = getIntent().getStringExtra("image");
        String videoUrl = getIntent().getStringExtra("video");
        String tempUrl = getIntent().getStringExtra("tempLink");
        String instructionsUrl = getIntent().getStringExtra("how_to_use");
        Log.d("imageUrl", imageUrl);

        // Opens the how_to_use link with whichever app handles it, and falls back to the system
        // chooser when resolveActivity finds none.
        userGuides.setOnClickListener(v -> {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instructionsUrl));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // If no app can handle the link, open the chooser dialog
                Intent chooserIntent = Intent.createChooser(intent, "Open with");
                startActivity(chooserIntent);
            }
        });

        // mediaPlayer is the VideoView's own player, kept once it is prepared, so it stays null
        // when there is no video. setMediaPlayerVolume checks for that.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            // The spinner shows while the stream prepares. setVideoURI starts that preparation,
            // which ends in the prepared listener below.
            progressBar.setVisibility(View.VISIBLE);
            Uri videoUri = Uri.parse(videoUrl);
            videoView.setVideoURI(videoUri);
        } else {
            // Without a video, the poster image loaded with Picasso takes the video's place.
            Toast.makeText(this, "Video Not Found!", Toast.LENGTH_SHORT).show();
            videoView.setVisibility(View.GONE);
            ImageItem.setVisibility(View.VISIBLE);
            Picasso.get().load(imageUrl).into(ImageItem);
        }

        // Preparation runs asynchronously, so this listener, though set after setVideoURI, is in
        // place when preparation completes.
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            progressBar.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            ImageItem.setVisibility(View.GONE);
            // Playback starts by itself here, so isVideoPlaying is set true to match, and the next
            // tap pauses.
            videoView.start();
            isVideoPlaying = true;
            hidePauseOverlay();
        });

        videoView.setOnCompletionListener(mediaPlayer -> {
            showPauseOverlay();
        });
        // Set tap event handler to start/pause the video
        videoView.setOnClickListener(v -> {
            // Taps alternate between pause with the overlay shown and play with the overlay
            // hidden; isVideoPlaying flips after either branch.
            if (isVideoPlaying) {
                videoView.pause();
                showPauseOverlay();
            } else {
                videoView.start();
                hidePauseOverlay();
            }
            isVideoPlaying = !isVideoPlaying;
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showPauseOverlay(); // Show pause overlay when video completes
            }
        });
        // Checked means the player plays at full volume and unchecked means silent. Both paths
        // also change the device's music volume through setMediaPlayerVolume.
        soundToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Unmute sound
                setMediaPlayerVolume(1.0f); // Adjust the volume as needed (value between 0.0 and 1.0)
            } else {
                // Mute sound
                setMediaPlayerVolume(0.0f);
            }
            isSoundMuted = !isChecked;
        });

        useBtn.setOnClickListener(v -> {
            // Two link forms are recognised. The text after the matched prefix becomes the
            // template id, so …/watch/7123 gives 7123, and anything after the id, such as a query
            // string, is kept as part of it.
            if (tempUrl.contains("https://www.capcut.com/watch/")) {
                String search = "https://www.capcut.com/watch/";
                String template_id = tempUrl.substring(tempUrl.indexOf(search) + search.length());

                if (!template_id.isEmpty()) {
                    // The id goes into a fixed redirect link that asks the editing app to open
                    // that template. The system chooser is used when no app resolves the link.
                    String capcut = "https://ttanchor.onelink.me/VQBU/CapCutSharedPage1?af_force_deeplink=true&af_dp=capcut://template/detail?template_id=" + template_id + "&tab_name=template&enter_from=shared_h5link_template";
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(capcut));
                    if (intentUrl.resolveActivity(getPackageManager()) != null) {
                        startActivity(intentUrl);
                    } else {
                        // If there is no app available to handle the intent, start the chooser dialog
                        Intent chooserIntent = Intent.createChooser(intentUrl, "Open with");
                        startActivity(chooserIntent);
                    }
                } else {
                    Toast.makeText(this, "Template is Empty!", Toast.LENGTH_LONG).show();
                }
            } else if (tempUrl.contains("https://www.capcut.com/template-detail/")) {
                String search = "https://www.capcut.com/template-detail/";
                String template_id = tempUrl.substring(tempUrl.indexOf(search) + search.length());

                if (!template_id.isEmpty()) {
                    String capcut = "https://ttanchor.onelink.me/VQBU/CapCutSharedPage1?af_force_deeplink=true&af_dp=capcut://template/detail?template_id=" + template_id + "&tab_name=template&enter_from=shared_h5link_template";
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(capcut));
                    if (intentUrl.resolveActivity(getPackageManager()) != null) {
                        startActivity(intentUrl);
                    } else {
                        // If there is no app available to handle the intent, start the chooser dialog
                        Intent chooserIntent = Intent.createChooser(intentUrl, "Open with");
                        startActivity(chooserIntent);
                    }
                }
            } else {
                // A link in neither form only prints a line to standard output, and nothing
                // appears on screen.
                System.out.println("Invalid link");
            }
        });
    }

    private void showPauseOverlay() {
        pauseOverlay.setVisibility(View.VISIBLE);
    }

    private void hidePauseOverlay() {
        pauseOverlay.setVisibility(View.GONE);
    }

    /**
     * Sets the player's left and right volume when a player exists, then sets the device's music
     * stream from the same fraction.
     */
    private void setMediaPlayerVolume(float volume) {
        if (mediaPlayer != null) {
            // Set the volume as a percentage of the maximum volume
            mediaPlayer.setVolume(volume, volume);
        }
        // Also adjust the system volume level using AudioManager
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // maxVolume / 3 uses integer division. For example, a maximum of 15 gives 5 at full volume
        // and 0 when muted, and a maximum of 16 also gives 5.
        int volumeLevel = (int) (volume * (maxVolume / 3)); // Adjust the volume level based on maximum
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a video that was never prepared. Clearing the field keeps later
        // calls from reaching a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
