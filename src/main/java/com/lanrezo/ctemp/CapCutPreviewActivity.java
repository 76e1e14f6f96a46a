/*
 * Shows one template picked in CapCutFragment. It plays the video extra with ExoPlayer, or shows
 * the image extra with Picasso when there is no video, and offers buttons that open the template
 * link, the how-to-use link and a link fetched from a server. Taps on the player flip
 * isVideoPlaying, and onResume restores that state. onPause stops playback, and onDestroy releases
 * the player and stops the request queue. A native ad is requested once on create and shown in the
 * my_template view when it loads.
 */
package com.lanrezo.ctemp;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CapCutPreviewActivity extends AppCompatActivity {
    Button useBtn, userGuides, btnJoinTel;
    ToggleButton soundToggleButton;
    ProgressBar progressBar;
    ImageView imageBack, ImageItem;
    private PlayerView playerView;
    AudioManager audioManager;
    private ExoPlayer exoPlayer;
    /**
     * True once playback is requested and flipped by each tap on the player; it stays false when
     * there is no video.
     */
    private boolean isVideoPlaying = false;
    /** One queue for every tap on btnJoinTel; onDestroy stops it. */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cap_preview);

        playerView = findViewById(R.id.videoView);
        soundToggleButton = findViewById(R.id.soundToggleButton);
        useBtn = findViewById(R.id.useBtn);
        imageBack = findViewById(R.id.imageBack);
        ImageItem = findViewById(R.id.ImageItem);
        userGuides = findViewById(R.id.userGuides);
        progressBar = findViewById(R.id.progressBar);

        btnJoinTel = findViewById(R.id.btnJoinTel);
        imageBack.setOnClickListener(view -> onBackPressed());
        btnJoinTel.setOnClickListener(view -> getCvtTelUrl());

        LoadAdmobNativeAd();

        // Back Button
        imageBack.setOnClickListener(view1 -> onBackPressed());

        btnJoinTel.setOnClickListener(view -> getCvtTelUrl());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // These keys must match the ones put by CapCutFragment.startPreviewActivity. A missing
        // extra comes back null.
        String imgUrl = getIntent().getStringExtra("image");
        String videoUrl = getIntent().getStringExtra("video");
        String lmTemplate = getIntent().getStringExtra("tempLink");
        String howToUse = getIntent().getStringExtra("how_to_use");

        // howToUse is captured here and passed to openLink on each tap.
        userGuides.setOnClickListener(v -> openLink(howToUse));

        // With a video, the progress bar shows until the player reports ready. Without one, the
        // player is hidden and the still image is loaded instead.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            initializePlayer(videoUrl);
        } else {
            Toast.makeText(this, "Video Not Found!", Toast.LENGTH_SHORT).show();
            playerView.setVisibility(View.GONE);
            ImageItem.setVisibility(View.VISIBLE);
            Picasso.get().load(imgUrl).into(ImageItem);
        }

        // Method For Speaker Button
        soundToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Handle Sound button state change
            if (isChecked) {
                setPlayerVolume(1.0f); // Turn on the sound
            } else {
                setPlayerVolume(0.0f); // Turn off the sound
            }
        });

        // Create Temp Button
        useBtn.setOnClickListener(v -> openTemplateLink(lmTemplate));
    }

    /**
     * The player is built, given its single media item and prepared with playWhenReady set, so
     * playback begins once enough is buffered.
     */
    private void initializePlayer(String videoUrl) {
        exoPlayer = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(exoPlayer);

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        isVideoPlaying = true;

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Only STATE_READY is handled. When it is reached, the spinner hides and the video
                // replaces the still image; later buffering does not show the spinner again.
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    ImageItem.setVisibility(View.GONE);
                }
            }
        });

        // Taps alternate between pause and play based on isVideoPlaying, which onResume also
        // reads.
        playerView.setOnClickListener(view -> {
            if (isVideoPlaying) {
                exoPlayer.pause();
            } else {
                exoPlayer.play();
            }
            isVideoPlaying = !isVideoPlaying;
        });
    }

    private void setPlayerVolume(float volume) {
        if (exoPlayer != null) {
            exoPlayer.setVolume(volume);
        }
    }

    // Opens the CapCut template from a CapCut watch or template-detail link
    private void openTemplateLink(String lmTemplate) {
        // Accepts a link containing either prefix. The template ID is everything after the first
        // occurrence of the prefix, including any query that follows, so a watch link ending in
        // 7123 gives ID 7123. Any other link shows Invalid link and opens nothing.
        if (lmTemplate != null && !lmTemplate.isEmpty()) {
            Intent startintent;
            String prefix = "https://www.capcut.com/watch/";
            String prefix2 = "https://www.capcut.com/template-detail/";
            if (lmTemplate.contains(prefix)) {
                String templateID = lmTemplate.substring(lmTemplate.indexOf(prefix) + prefix.length());
                startintent = getTemplateIntent(templateID);
            } else if (lmTemplate.contains(prefix2)) {
                String templateID = lmTemplate.substring(lmTemplate.indexOf(prefix2) + prefix2.length());
                startintent = getTemplateIntent(templateID);
            } else {
                Toast.makeText(this, "Invalid link", Toast.LENGTH_LONG).show();
                return;
            }
            // If no installed app handles the deep link, a chooser is shown with the same intent.
            if (startintent.resolveActivity(getPackageManager()) != null) {
                startActivity(startintent);
            } else {
                startActivity(Intent.createChooser(startintent, "Open with"));
            }
        } else {
            Toast.makeText(this, "Template is Empty!", Toast.LENGTH_LONG).show();
        }
    }

    // This is for Open Capcut template link using templateID method
    private Intent getTemplateIntent(String templateID) {
        // The ID is appended without encoding, so its characters go into the query as they are.
        String url = "https://ttanchor.onelink.me/VQBU/CapCutSharedPage1?af_force_deeplink=true&af_dp=capcut://template/detail?template_id=" + templateID + "&tab_name=template&enter_from=shared_h5link_template";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent;
    }

    // Method for open users Guidance
    private void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            startActivity(Intent.createChooser(intent, "Open with"));
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing and nulling the player makes later setPlayerVolume calls do nothing.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        // The queue exists only after btnJoinTel has been tapped at least once.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Pausing through playWhenReady leaves isVideoPlaying unchanged, so onResume can tell
            // a tap pause from a lifecycle pause.
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exoPlayer != null) {
            // A video paused by tap stays paused on resume.
            exoPlayer.setPlayWhenReady(isVideoPlaying);
        }
    }

    /**
     * Fetches a JSON array and opens the cap_tel_url of its first object with a view intent. An
     * empty array or a missing field throws JSONException and shows JSON parsing error, while a
     * network or HTTP failure shows Something went wrong. The queue is made on the first tap and
     * reused afterwards.
     */
    private void getCvtTelUrl() {
        String telURL = "https://templates.example/Preset_LMC/howto_dev.php";
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(new StringRequest(Request.Method.GET, telURL,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String capTelUrl = jsonObject.getString("cap_tel_url");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(capTelUrl));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "JSON parsing error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    error.printStackTrace();
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
        ));
    }

    /**
     * The ad unit ID comes from the admob_native_adunit string resource. On load, the native ad is
     * handed to the TemplateView; a failed load leaves that view as it was.
     */
    private void LoadAdmobNativeAd() {
        MobileAds.initialize(this);
        String admobNativeID = getString(R.string.admob_native_adunit);
        AdLoader adLoader = new AdLoader.Builder(this, admobNativeID)
                .forNativeAd(unifiedNativeAd -> {
                    TemplateView templateView = findViewById(R.id.my_template);
                    templateView.setNativeAd(unifiedNativeAd);
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
