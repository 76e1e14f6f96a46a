/*
 * Searches a remote template catalog as the user types or taps the search button, and shows the
 * matches in a two-column grid. Both triggers clear the shared arrayList, show the loading
 * animation and call loadQueryImage, which sends a GET request returning a JSON array; its
 * response handler refills arrayList and attaches a fresh MyAdapter. The adapter reads arrayList
 * by position to bind items, open the preview screen and toggle favorites. Favorites live in the
 * "Favorites" preferences file, keyed by image URL, and binding checks that key to tint the
 * favourite icon.
 */
package com.lanrezo.ctemp;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VnSearchActivity extends AppCompatActivity {
    ImageView SearchBtn, imageBack;
    EditText edName;
    /**
     * Each row maps the keys "title", "link", "video", "how_to_use" and "image". MyAdapter reads
     * these exact keys, so renaming one here needs the same change there. The adapter reads this
     * list directly, so its item count always follows the list's current size.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    TextView textView;
    RecyclerView recyclerView;
    LottieAnimationView loadingAnimation;
    /** One queue serves every search; onDestroy stops it. */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // This flag must be set for setNavigationBarColor on the next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.black));

        // The layout is set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_search);

        imageBack = findViewById(R.id.imageBack);
        SearchBtn = findViewById(R.id.SearchBtn);
        edName = findViewById(R.id.edName);
        textView = findViewById(R.id.textView);
        recyclerView = findViewById(R.id.recyclerView);
        loadingAnimation = findViewById(R.id.loadingAnimation);

        imageBack.setOnClickListener(v -> {
            onBackPressed();
        });
        // The queue is created before any listener is attached, because every search path reaches
        // loadQueryImage, which uses it.
        requestQueue = Volley.newRequestQueue(this);

        // The completion callback is empty, and the banner load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is empty, so a failed ad load leaves the ad view as it is and nothing else
        // reacts.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });

        // Each edit starts a search with no length check, so an emptied field also sends a request
        // with an empty title.
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String input = edName.getText().toString();
                textView.setVisibility(View.GONE);
                arrayList.clear();

                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.playAnimation();

                loadQueryImage(input);
            }
        });

        SearchBtn.setOnClickListener(v -> {
            String input = edName.getText().toString();
            // Only non-empty input starts a search. Empty input puts an error on the field and
            // leaves the current grid and list untouched.
            if (input.length() > 0) {
                textView.setVisibility(View.GONE);
                arrayList.clear();

                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.playAnimation();

                loadQueryImage(input);
            } else {
                edName.setError("Input Something");
            }
        });
    }

    /**
     * Builds the query URL, cancels earlier searches and queues a JSON array request. On success,
     * each element becomes one row map in arrayList. On failure, only the loading animation is
     * hidden.
     */
    private void loadQueryImage(String query) {
        // The caller has just cleared arrayList, so the grid lets go of its adapter until the
        // reply comes. Each search cancels the one still waiting, so the newest query decides
        // the list.
        recyclerView.setAdapter(null);
        // The filter accepts every request in this queue. Volley delivers no callback for a
        // cancelled request, so a stale reply cannot refill the list.
        requestQueue.cancelAll(request -> true);

        // Uri.encode percent-encodes the query, so "big cat" becomes "big%20cat", and characters
        // such as & or spaces cannot split the parameter.
        String URL = "https://templates.example/capcut_app_main/cvn_temp/vn_img_query.php?title=" + Uri.encode(query);

        // Volley runs both callbacks on the main thread, so they update views directly.
        JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.GET, URL, null, response -> {
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();

            try {
                // The list is cleared again here, so it holds only this response's rows.
                arrayList.clear();

                // getJSONObject and getString throw JSONException when an element is not an object
                // or lacks a key. The catch then ends the loop, leaving the rows parsed so far in
                // arrayList and no adapter attached.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);

                    String title = jsonObject.getString("title");
                    String link = jsonObject.getString("link");
                    String video = jsonObject.getString("video");
                    // The server's "thumb" field is stored under "image", the key the adapter and
                    // the favorites code use.
                    String image = jsonObject.getString("thumb");
                    String how_to_use = jsonObject.getString("how_to_use");

                    HashMap<String, String> map = new HashMap<>();

                    map.put("title", title);
                    map.put("link", link);
                    map.put("video", video);
                    map.put("how_to_use", how_to_use);
                    map.put("image", image);

                    arrayList.add(map);
                }

                // With zero results no adapter is attached, and the grid stays empty.
                if (arrayList.size() > 0) {
                    // A new layout manager and adapter are made for each non-empty reply. The
                    // adapter takes no data, because it reads arrayList itself.
                    GridLayoutManager layoutManager = new GridLayoutManager(VnSearchActivity.this, 2);
                    recyclerView.setLayoutManager(layoutManager);

                    MyAdapter adapter = new MyAdapter();
                    recyclerView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // The grid keeps the null adapter set at the start of loadQueryImage, so it stays
            // empty, and no message is shown to the user.
            loadingAnimation.setVisibility(View.GONE);
            error.printStackTrace();
        });
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatching once the activity is gone.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * As an inner class, the adapter reads the activity's arrayList and preferences directly.
     * getItemCount returns the list's live size.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preset_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Every bind, including a recycled holder on scroll, resets the scale to 0 and grows
            // the item to full size over 600 ms.
            animateItem(holder.itemView);

            HashMap<String, String> map = arrayList.get(position);
            String image = map.get("image");
            String title = map.get("title");

            holder.tvTittle.setText(title);
            // The favorite state is only whether the image URL exists as a key in "Favorites". The
            // stored value is not read here.
            holder.isFavorite = getSharedPreferences("Favorites", MODE_PRIVATE).contains(image);
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(VnSearchActivity.this, holder.isFavorite ? R.color.red : R.color.gray));

            // The thumbnail is loaded only when its URL is non-null and non-empty; else it is cleared.
            if (image != null && !image.isEmpty()) {
                Glide.with(holder.itemView.getContext()).load(image).into(holder.ImageItem);
            } else {
                Glide.with(holder.itemView.getContext()).clear(holder.ImageItem);
            }
            holder.ImageItem.setOnClickListener(view -> {

                // The position is read at click time rather than captured at bind time, so the
                // click follows the holder's current row.
                int currentPosition = holder.getAdapterPosition();
                HashMap<String, String> clickedMap = arrayList.get(currentPosition);
                String video_url = clickedMap.get("video");
                String tempLink = clickedMap.get("link");
                String imageLink = clickedMap.get("image");
                String how_to_use = clickedMap.get("how_to_use");
                // The row's "link" travels to VnPreviewActivity under the extra name "tempLink",
                // alongside "video", "image" and "how_to_use".
                Intent i = new Intent(view.getContext(), VnPreviewActivity.class);
                i.putExtra("video", video_url);
                i.putExtra("image", imageLink);
                i.putExtra("tempLink", tempLink);
                i.putExtra("how_to_use", how_to_use);
                view.getContext().startActivity(i);
            });
            holder.favourite_icon.setOnClickListener(view -> {
                // isFavorite belongs to the holder, and each bind restores it from saved
                // preferences.
                if (holder.isFavorite) {
                    // Removal waits for confirmation in a dialog, so isFavorite stays true until
                    // the user taps Yes.
                    RemoveFavorite(holder);
                } else {
                    setFavorite(holder);
                    // Adding a favorite needs no confirmation, so the flag flips as soon as the
                    // entry is saved.
                    holder.isFavorite = true;
                }
            });
        }

        /**
         * Reads the row at the holder's current position, tints the icon red, records the color
         * under that position, then stores the row in "Favorites" keyed by its image URL.
         */
        private void setFavorite(MyViewHolder holder) {

            int currentPosition = holder.getAdapterPosition();

            HashMap<String, String> favouriteMap = arrayList.get(currentPosition);
            String imageLink = favouriteMap.get("image");
            String imgTitle = favouriteMap.get("title");
            String videoUrl = favouriteMap.get("video");
            String tempLink = favouriteMap.get("link");
            String how_to_use = favouriteMap.get("how_to_use");

            holder.favourite_icon.setColorFilter(ContextCompat.getColor(VnSearchActivity.this, R.color.red));
            saveFavoriteColor(holder.getAdapterPosition(), R.color.red);
            saveFavoriteItem(imageLink, imgTitle, videoUrl, tempLink, how_to_use);
        }

        /**
         * Stores one entry per image URL, so saving the same URL again replaces the earlier JSON.
         * A value looks like {"imgTitle":"…","videoUrl":"…","tempLink":"…","how_to_use":"…"}.
         * JSONObject.put with a null value drops that key. apply writes asynchronously.
         */
        private void saveFavoriteItem(String imageLink, String imgTitle, String videoUrl, String tempLink, String how_to_use) {
            SharedPreferences sp = getSharedPreferences("Favorites", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imgTitle", imgTitle);
                jsonObject.put("videoUrl", videoUrl);
                jsonObject.put("tempLink", tempLink);
                jsonObject.put("how_to_use", how_to_use);

                editor.putString(imageLink, jsonObject.toString());
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The image URL is captured before the dialog opens, so Yes removes the entry for the row
         * that was clicked. No closes the dialog and changes nothing.
         */
        private void RemoveFavorite(MyViewHolder holder) {
            int currentPosition = holder.getAdapterPosition();
            HashMap<String, String> map = arrayList.get(currentPosition);
            String imageLink = map.get("image");

            new android.app.AlertDialog.Builder(VnSearchActivity.this)
                    .setTitle("Remove Favorite")
                    .setMessage("Do you want to remove this item from favorites?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // remove from favorites
                        setFavoriteIconGray(holder);
                        holder.isFavorite = false;
                        saveFavoriteColor(holder.getAdapterPosition(), R.color.gray); // reset color in shared preferences
                        removeFavoriteItem(imageLink);
                    })
                    .setNegativeButton("No", null)
                    .show();
        }

        /**
         * Only the "Favorites" entry is removed. The position-keyed color entry written by
         * saveFavoriteColor lives in a separate preferences file.
         */
        private void removeFavoriteItem(String imageLink) {
            SharedPreferences sp = getSharedPreferences("Favorites", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(imageLink);
            editor.apply();
        }

        private void setFavoriteIconGray(MyViewHolder holder) {
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(VnSearchActivity.this, R.color.gray));
            saveFavoriteColor(holder.getAdapterPosition(), R.color.gray); // save color in shared preferences
        }

        /**
         * Writes to the activity's own preferences, not "Favorites", under a key built from the
         * position. Position 3, for example, gives "favorite_color_3". A later write for the same
         * position overwrites the earlier one.
         */
        private void saveFavoriteColor(int position, int color) {
            SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("favorite_color_" + position, color);
            editor.apply();
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * The listener's callbacks are empty, so the animation only scales the item and triggers
         * nothing else.
         */
        private void animateItem(View itemView) {
            itemView.setScaleX(0f);
            itemView.setScaleY(0f);
            itemView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(600)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                    })
                    .start();
        }

        /**
         * Holds the views of one grid item and its favorite flag. Each bind reuses these views for
         * whatever row the holder shows.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView ImageItem, favourite_icon;
            TextView tvTittle;
            /**
             * Starts false, and every onBindViewHolder overwrites it from "Favorites" before any
             * click can read it.
             */
            boolean isFavorite = false;

            public MyViewHolder(View itemView) {
                super(itemView);
                ImageItem = itemView.findViewById(R.id.ImageItem);
                favourite_icon = itemView.findViewById(R.id.favourite_icon);
                tvTittle = itemView.findViewById(R.id.tvTittle);
            }
        }
    }
}
