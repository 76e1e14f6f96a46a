/*
 * Searches a remote template list by title and shows the matches in a two-column grid, with a
 * favorite toggle on each cell. Typing in the box or pressing the search button clears the rows,
 * starts a loading animation and calls loadQueryImage. That method cancels any pending request,
 * fetches a JSON array and rebuilds arrayList. arrayList is the one list shared by the response
 * handler and the adapter, and the adapter reads rows from it by position, so the grid is detached
 * whenever the list is emptied for a new search. Tapping a cell opens TestActivity with that row's
 * links, and favorites persist in the "Favorites" preferences keyed by thumbnail URL.
 */
package com.lanrezo.ctemp;

import android.animation.Animator;
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SearchActivity extends AppCompatActivity {
    ImageView imageBack, SearchBtn;
    EditText edName;

    LottieAnimationView loadingAnimation;

    /**
     * Each row maps title, link, video, how_to_use and image to strings. Only the search response
     * fills it; callers clear it, and MyAdapter reads it by position.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    /** One queue serves every search; onDestroy stops it. */
    RequestQueue requestQueue;

    TextView textView;
    /**
     * Binds the views, the back arrow, one request queue and the banner ads, then wires two search
     * triggers that share the same clear-then-load steps.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window must draw the system bar backgrounds for the navigation bar colour set next
        // to take effect.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.black));

        setContentView(R.layout.activity_search);

        imageBack = findViewById(R.id.imageBack);
        SearchBtn = findViewById(R.id.SearchBtn);
        edName = findViewById(R.id.edName);
        textView = findViewById(R.id.textView);
        recyclerView = findViewById(R.id.recyclerView);
        loadingAnimation = findViewById(R.id.loadingAnimation);

        imageBack.setOnClickListener(v -> onBackPressed());
        requestQueue = Volley.newRequestQueue(SearchActivity.this);

        // Initialize Google Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The AdMob banner is requested first. The StartApp banner is made visible and loaded only
        // when this request fails.
        final AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Fall back to the StartApp banner
                StartAppSDK.init(SearchActivity.this, "YOUR_STARTAPP_APP_ID");
                Banner startAppBanner = findViewById(R.id.startAppBanner);
                startAppBanner.setVisibility(View.VISIBLE);
                StartAppAd.disableSplash();
                StartAppAd.disableAutoInterstitial();

                startAppBanner.loadAd();
            }
        });
        // Fires after every edit, including one that empties the box, so unlike the search button
        // it sends a request even for an empty query. Each new request cancels the one before, so
        // fast typing leaves only the last reply to fill the grid.
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {

                String query = edName.getText().toString();
                textView.setVisibility(View.GONE);
                // Rows are cleared when the request starts, so the old rows are dropped while the
                // request is in flight, and loadQueryImage detaches the grid's adapter.
                arrayList.clear();
                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.playAnimation();
                loadQueryImage(query);
            }
        });

        // Same steps as the text watcher, but an empty box is refused with an inline error and no
        // request is sent.
        SearchBtn.setOnClickListener(view -> {
            String query = edName.getText().toString();
            if (query.length()>0) {
                textView.setVisibility(View.GONE);
                arrayList.clear();
                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.playAnimation();
                loadQueryImage(query);
            } else {
                edName.setError("Input Something");
            }
        });
    }

    /**
     * Sends one GET search for query and, on a reply, rebuilds arrayList and attaches a fresh
     * adapter. The caller must already have cleared arrayList and started the loading animation,
     * which both callbacks hide.
     */
    private void loadQueryImage(String query) {

        // The caller has just cleared arrayList, so the grid lets go of its adapter until the
        // reply comes, and an earlier search still waiting is cancelled so its reply can't
        // replace this one's.
        recyclerView.setAdapter(null);
        requestQueue.cancelAll(request -> true);
        // Uri.encode turns the query into a safe URL parameter; for example "love song" becomes
        // title=love%20song.
        String url = "https://api.example/capcut_app_main/cvn_temp/vn_img_query.php?title="+Uri.encode(query);
        // Volley delivers this callback on the main thread, so it can touch the views and
        // arrayList directly.
        JsonArrayRequest rq = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            try {
                // Cleared again so the list holds exactly this reply's rows, whatever was added
                // since the request was sent.
                arrayList.clear();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);

                    // getString throws JSONException when any of these five keys is absent. The
                    // loop then stops, rows already added stay in arrayList, no adapter is
                    // attached, and the grid stays empty.
                    String imgTitle = jsonObject.getString("title");
                    String tempUrl = jsonObject.getString("link");
                    String videoUrl = jsonObject.getString("video");
                    // The JSON field thumb is stored under the key image, the key that the
                    // adapter, the favorites store and TestActivity's extra all use.
                    String image = jsonObject.getString("thumb");
                    String instructionsUrl = jsonObject.getString("how_to_use");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", imgTitle);
                    map.put("link", tempUrl);
                    map.put("video", videoUrl);
                    map.put("how_to_use", instructionsUrl);
                    map.put("image", image);
                    arrayList.add(map);
                }
                // With zero rows no adapter is set here: the grid stays empty, and the
                // empty-result text stays hidden.
                if (arrayList.size()>0) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this, 2); // Change '2' to the desired number of columns
                    recyclerView.setLayoutManager(gridLayoutManager);
                    MyAdapter adapter = new MyAdapter();
                    recyclerView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // On a network failure only the loading animation is hidden. arrayList stays empty
            // from the caller's clear and the grid keeps no adapter.
            loadingAnimation.setVisibility(View.GONE);
            error.printStackTrace();
        });
        // Adding the request starts it on the queue's worker threads, and its reply is delivered
        // unless cancelAll runs first.
        requestQueue.add(rq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Adapter over the outer arrayList: getItemCount and every bind read that list directly, so it
     * matches the grid only while the list holds the rows it was created for.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preset_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Every bind, including a rebind while scrolling, restarts the grow-in animation from
            // scale 0.
            animateItem(holder.itemView);
            HashMap<String, String> map = arrayList.get(position);
            String imageUrl = map.get("image");
            String title = map.get("title");
            holder.tvTittle.setText(title);
            // Favorite state is whether the thumbnail URL is a key in the Favorites preferences.
            // Two rows with the same thumbnail therefore share one favorite state.
            holder.isFavorite = getSharedPreferences("Favorites", MODE_PRIVATE).contains(imageUrl);
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(SearchActivity.this, holder.isFavorite ? R.color.red : R.color.gray));
            // A null or empty thumb clears the image, so a reused view doesn't keep the one it
            // showed before.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(holder.itemView.getContext()).load(imageUrl).into(holder.ImageItem);
            } else {
                Glide.with(holder.itemView.getContext()).clear(holder.ImageItem);
            }

            // The position is read at click time with getAdapterPosition rather than taken from
            // this bind, so the row passed on matches the cell as it is now.
            holder.ImageItem.setOnClickListener(view -> {
                // Get the position of the clicked item
                int position1 = holder.getAdapterPosition();

                // Retrieve the details of the clicked item
                HashMap<String, String> clickedItem = arrayList.get(position1);
                String videoUrl = clickedItem.get("video");
                String url = clickedItem.get("link");
                String image = clickedItem.get("image");
                String how_to_use = clickedItem.get("how_to_use");

                // Pass the URL to the video activity
                Intent intent = new Intent(view.getContext(), TestActivity.class);
                // These extra names must match what TestActivity reads; the row's link travels as
                // tempLink.
                intent.putExtra("video", videoUrl);
                intent.putExtra("image", image);
                intent.putExtra("tempLink", url);
                intent.putExtra("how_to_use", how_to_use);
                view.getContext().startActivity(intent);
            });

            // Set click listener for the favorite icon
            holder.favourite_icon.setOnClickListener(view -> {
                // isFavorite lives on the holder, and each bind reads it back from
                // SharedPreferences.
                if (holder.isFavorite) {
                    // Ask before removing the item from favorites
                    RemoveFavorite(holder);
                } else {
                    // Set the color to red and save it
                    setFavorite(holder);
                    holder.isFavorite = true;
                }
            });

        }
        /**
         * Writes the row to the Favorites store and turns the heart red. The caller sets
         * holder.isFavorite to true afterwards.
         */
        private void setFavorite(MyViewHolder holder) {
            // Set the favorite color
            int position = holder.getAdapterPosition();
            HashMap<String, String> map = arrayList.get(position);
            String imageUrl = map.get("image");
            String title = map.get("title");
            String videoUrl = map.get("video");
            String url = map.get("link");
            String instructionsUrl = map.get("how_to_use");
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(SearchActivity.this, R.color.red));
            // Records the colour in the activity's own preferences under a key built from the grid
            // position, for example row 3 gives favorite_color_3. The key follows the position,
            // not the item.
            saveFavoriteColor(holder.getAdapterPosition(), R.color.red);
            // Save the entire item in SharedPreferences
            saveFavoriteItem(imageUrl, title, videoUrl, url, instructionsUrl);
        }

        /**
         * Stores one favorite as a JSON string keyed by its thumbnail URL, for example
         * {"imgTitle":…, "videoUrl":…, "tempLink":…, "how_to_use":…}. Saving the same URL again
         * overwrites the entry, and apply writes in the background.
         */
        private void saveFavoriteItem(String imageUrl, String title, String videoUrl, String tempUrl, String instructionsUrl) {
            SharedPreferences sharedPreferences = getSharedPreferences("Favorites", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            JSONObject itemObject = new JSONObject();
            try {
                itemObject.put("imgTitle", title);
                itemObject.put("videoUrl", videoUrl);
                itemObject.put("tempLink", tempUrl);
                itemObject.put("how_to_use", instructionsUrl);
                editor.putString(imageUrl, itemObject.toString());
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The thumbnail URL is captured when the dialog opens, so the entry removed is the one
         * that was tapped. The holder's state and colour change only when Yes is pressed; No
         * leaves everything as it was.
         */
        private void RemoveFavorite(MyViewHolder holder) {
            int position = holder.getAdapterPosition();
            String imageUrl = arrayList.get(position).get("image");
            // Show a confirmation dialog
            new AlertDialog.Builder(SearchActivity.this)
                    .setTitle("Remove Favorite")
                    .setMessage("Do you want to remove this item from favorites?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // If Yes is clicked, set the color back to original and remove from favorites
                        setFavoriteIconGray(holder);
                        holder.isFavorite = false;
                        saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);
                        removeFavoriteItem(imageUrl);
                    })
                    .setNegativeButton("No", null)
                    .show();
        }

        /**
         * Removing a key that isn't present has no effect, so a second removal of the same URL
         * changes nothing.
         */
        private void removeFavoriteItem(String imageUrl) {
            SharedPreferences sharedPreferences = getSharedPreferences("Favorites", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(imageUrl);
            editor.apply();
        }

        /**
         * Holds one cell's views plus isFavorite. isFavorite starts false and is overwritten on
         * each bind from the Favorites store.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            GifImageView ImageItem;
            ImageView favourite_icon;
            TextView tvTittle;
            boolean isFavorite;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                ImageItem = itemView.findViewById(R.id.ImageItem);
                favourite_icon = itemView.findViewById(R.id.favourite_icon);
                tvTittle = itemView.findViewById(R.id.tvTittle);
                isFavorite = false;
            }
        }

        /**
         * Turns the heart gray and records gray for the holder's current position in the activity
         * preferences.
         */
        private void setFavoriteIconGray(MyViewHolder holder) {
            // Set the default/original color
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(SearchActivity.this, R.color.gray));
            saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);
        }

        private void saveFavoriteColor(int position, int color) {
            // Save the color in SharedPreferences for the given position
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("favorite_color_" + position, color);
            editor.apply();
        }

        /**
         * Scales the cell from 0 to full size over 600 ms on an ease-in-out curve; the listener's
         * callbacks do nothing.
         */
        private void animateItem(View itemView) {
            itemView.setScaleX(0);
            itemView.setScaleY(0);
            itemView.animate()
                    .scaleX(1)
                    .scaleY(1)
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
         * Reads the shared list's size on every call, which is why each new search detaches the
         * grid right after the list is cleared.
         */
        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
