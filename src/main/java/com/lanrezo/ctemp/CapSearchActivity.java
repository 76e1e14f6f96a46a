/*
 * Searches a remote template list by title and shows the results in a two-column grid where each
 * item can be opened or starred. A search starts from the search button or from every edit of the
 * text field. loadQueryImage cancels any pending request, sends the encoded title as a GET query
 * through the shared Volley queue, and rebuilds arrayList from the JSON array it gets back. The
 * inner MyAdapter reads that same arrayList by position, opens CapCutPreviewActivity with an
 * item's fields, and adds or removes favorites in the "Favorites_Cap" preferences, keyed by image
 * URL, which FavouriteFragment reads back.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CapSearchActivity extends AppCompatActivity {
    ImageView imageBack, SearchBtn;
    EditText edName;
    TextView textView;
    RecyclerView recyclerView;
    LottieAnimationView loadingAnimation;
    /**
     * Search results in reply order; each map holds the keys title, link, video, how_to_use and
     * image. The adapter reads this list directly rather than a copy, so each search clears it
     * before the grid is rebuilt.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /** One queue serves every search; onDestroy stops it. */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // The window must draw the system bar backgrounds for the navigation bar color set on the
        // next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this,R.color.black));

        setContentView(R.layout.activity_cap_search);

        imageBack = findViewById(R.id.imageBack);
        SearchBtn = findViewById(R.id.SearchBtn);
        edName = findViewById(R.id.edName);
        textView = findViewById(R.id.textView);
        recyclerView = findViewById(R.id.recyclerView);
        loadingAnimation = findViewById(R.id.loadingAnimation);

        imageBack.setOnClickListener(view -> onBackPressed());
        // Created before either search trigger is wired up, since both reach loadQueryImage, which
        // uses the queue at once.
        requestQueue = Volley.newRequestQueue(CapSearchActivity.this);

        // Ad setup does not wait for initialization to finish: the banner request below is sent
        // right away, and the empty callbacks ignore both the result and any load failure.
        MobileAds.initialize(CapSearchActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }
        });

        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, including one that empties the field. Each change starts
                // its own request in place of any still waiting, and unlike the search button
                // this path sends the query even when the text is empty.
                String name = edName.getText().toString();
                textView.setVisibility(View.GONE);
                arrayList.clear();
                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.playAnimation();
                loadQueryImage(name);

            }
        });

        SearchBtn.setOnClickListener(view -> {
            String name = edName.getText().toString();
            // Only the button checks for an empty field, and only by length, so a single space
            // still counts as input and is sent as the query.
            if (name.length() > 0){
                textView.setVisibility(View.GONE);
                arrayList.clear();
                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.playAnimation();
                loadQueryImage(name);
            }else {
                edName.setError("Input Something");
            }
        });
    }

    /**
     * Callers must clear arrayList and start the loading animation first; the reply handlers stop
     * the animation again.
     */
    private void loadQueryImage(String s) {
        // The caller has just cleared arrayList, so the grid lets go of its adapter until the
        // reply comes, and an earlier search still waiting is cancelled so its reply can't
        // replace this one's.
        recyclerView.setAdapter(null);
        requestQueue.cancelAll(request -> true);
        String URL = "https://api.example/capcut_app_main/cvn_temp/img_query.php?title=";
        // Uri.encode percent-escapes the title so it stays one query value: "red car" becomes
        // "red%20car", and an "&" in the text can't start a new parameter.
        String query = Uri.encode(s);

        // Volley delivers both the reply and the error handler on the main thread, which is why
        // they touch views directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, URL + query, null,
                response -> {

                    loadingAnimation.setVisibility(View.GONE);
                    loadingAnimation.cancelAnimation();

                    try {
                        // Starts from an empty list so the rows built below hold only this reply.
                        arrayList.clear();
                        for (int i = 0; i < response.length(); i++){
                            // getString throws JSONException when a key is missing, and the single
                            // try around the whole loop then skips the remaining objects and the
                            // adapter setup below.
                            JSONObject object = response.getJSONObject(i);

                            String imgTitle = object.getString("title");
                            String tempLink = object.getString("link");
                            String videoUrl = object.getString("video");
                            // The reply's "thumb" field is stored under "image"; that key is what
                            // the adapter loads, what favorites are keyed by and what
                            // CapCutPreviewActivity receives as "image".
                            String imageUrl = object.getString("thumb");
                            String how_to_use = object.getString("how_to_use");

                            HashMap<String,String> hashMap = new HashMap<>();
                            hashMap.put("title",imgTitle);
                            hashMap.put("link",tempLink);
                            hashMap.put("video",videoUrl);
                            hashMap.put("how_to_use",how_to_use);
                            hashMap.put("image",imageUrl);
                            arrayList.add(hashMap);


                        }
                        // An empty array hides the loading animation and leaves the grid empty.
                        if (arrayList.size() > 0){
                            // A new layout manager and adapter are made for each reply; with two
                            // columns, five results fill three rows with the last one half full.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(CapSearchActivity.this, 2);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            MyAdapter myAdapter = new MyAdapter();
                            recyclerView.setAdapter(myAdapter);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                },
                error -> {
                    // On failure only the animation is hidden. The grid stays empty, textView stays
                    // hidden and no message is shown.
                    loadingAnimation.setVisibility(View.GONE);
                    error.printStackTrace();
                });

        requestQueue.add(jsonArrayRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so requests still waiting are not run after the screen is
        // gone.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Binds arrayList rows into preset_item cells. Positions index straight into the activity's
     * list, so any change to that list must be followed by a new or cleared adapter, as
     * loadQueryImage does.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.preset_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Each bind restarts the grow-in animation, including rebinds of recycled holders
            // while scrolling.
            animateItem(holder.itemView);

            HashMap<String, String> hashMap = arrayList.get(position);
            String imageUrl = hashMap.get("image");
            String title = hashMap.get("title");
            holder.tvTittle.setText(title);
            // The heart shows whether this item is stored, whatever the holder showed before.
            holder.isFavorite = getSharedPreferences("Favorites_Cap", MODE_PRIVATE).contains(imageUrl);
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(CapSearchActivity.this, holder.isFavorite ? R.color.red : R.color.gray));

            // A recycled holder keeps its old picture unless Glide is told to clear it, so an item
            // with no URL would otherwise show the previous item's image.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(holder.itemView.getContext())
                        .load(imageUrl)
                        .into(holder.ImageItem);
            } else {
                Glide.with(holder.itemView.getContext()).clear(holder.ImageItem);
            }
            holder.ImageItem.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind, so the listener
                // follows the holder to whichever row it shows now.
                int position1 = holder.getAdapterPosition();
                HashMap<String, String> hashMap1 = arrayList.get(position1);
                String videoUrl = hashMap1.get("video");
                String tempLink = hashMap1.get("link");
                String image = hashMap1.get("image");
                String how_to_use = hashMap1.get("how_to_use");

                // Four of the row's five fields are sent along; the title is the only one left
                // out.
                Intent intent = new Intent(v.getContext(), CapCutPreviewActivity.class);
                intent.putExtra("video", videoUrl);
                intent.putExtra("image", image);
                intent.putExtra("tempLink", tempLink);
                intent.putExtra("how_to_use", how_to_use);


                v.getContext().startActivity(intent);
            });

            holder.favourite_icon.setOnClickListener(v -> {
                // Toggle favorite status and icon color
                if (holder.isFavorite) {
                   RemoveFavorite(holder);


                } else {
                    setFavorite(holder);
                    holder.isFavorite = true;
                }
            });
        }

        /**
         * Copies the tapped row's fields into the favorites store and turns the heart red; the
         * caller sets isFavorite afterwards.
         */
        private void setFavorite(@NonNull MyViewHolder holder) {
            // Set the favorite item
            int position = holder.getAdapterPosition();
            HashMap<String, String> hashMap = arrayList.get(position);
            String imageUrl = hashMap.get("image");
            String title = hashMap.get("title");
            String videoUrl = hashMap.get("video");
            String tempLink = hashMap.get("link");
            String how_to_use = hashMap.get("how_to_use");

            // Set the favorite icon to red and save the color

            holder.favourite_icon.setColorFilter(ContextCompat.getColor(CapSearchActivity.this, R.color.red));
            // Records the color under "favorite_color_" plus the row position in the activity's
            // own preferences file, for example "favorite_color_4" for the fifth row.
            saveFavoriteColor(holder.getAdapterPosition(), R.color.red);
            // Save the favorite item
            saveFavoriteItem(imageUrl, title, videoUrl, tempLink,how_to_use);
        }

        /**
         * Each favorite is one string entry: the key is the image URL and the value a JSON object
         * with imgTitle, videoUrl, tempLink and how_to_use. Saving the same URL again replaces the
         * earlier entry, so one URL maps to one favorite.
         */
        private void saveFavoriteItem(String imageUrl, String title, String videoUrl, String tempLink, String how_to_use) {
            SharedPreferences sharedPreferences = getSharedPreferences("Favorites_Cap", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            JSONObject favoriteObject = new JSONObject();
            try {
                favoriteObject.put("imgTitle", title);
                favoriteObject.put("videoUrl", videoUrl);
                favoriteObject.put("tempLink", tempLink);
                favoriteObject.put("how_to_use", how_to_use);

                editor.putString(imageUrl, favoriteObject.toString());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next bind's contains() check already sees the item.
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void RemoveFavorite(@NonNull MyViewHolder holder) {
            // Show confirmation dialog
            int position = holder.getAdapterPosition();
            HashMap<String, String> hashMap = arrayList.get(position);
            // The URL is read when the dialog opens and used on "Yes", while the color record uses
            // the position read when "Yes" is pressed.
            String imageUrl = hashMap.get("image");

            AlertDialog.Builder builder = new AlertDialog.Builder(CapSearchActivity.this);
            builder.setTitle("Remove Favorite")
                    .setMessage("Do you want to remove this item from favorites?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        setFavoriteIconGray(holder);
                        holder.isFavorite = false;
                        saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);

                        // Remove the favorite item
                        removeFavoriteItem(imageUrl);
                    })
                    .setNegativeButton("No", null)
                    .show();
        }


        private void removeFavoriteItem(String imageUrl) {
            SharedPreferences sharedPreferences = getSharedPreferences("Favorites_Cap", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Removing a key that is not stored leaves the preferences unchanged.
            editor.remove(imageUrl);
            editor.apply();
        }

        private void setFavoriteIconGray(@NonNull MyViewHolder holder) {
            // Set the favorite icon to gray and save the color
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(CapSearchActivity.this, R.color.gray));
            saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);
        }

        private void saveFavoriteColor(int position, int color) {
            // getPreferences returns a file private to this activity, separate from
            // "Favorites_Cap".
            SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("favorite_color_" + position, color);
            editor.apply();
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
          ImageView ImageItem, favourite_icon;
          TextView tvTittle;
          /**
           * Set on each bind from the favorites store and changed by the heart listener; it
           * decides which branch a tap on the heart takes.
           */
          boolean isFavorite;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                ImageItem = itemView.findViewById(R.id.ImageItem);
                favourite_icon = itemView.findViewById(R.id.favourite_icon);
                tvTittle = itemView.findViewById(R.id.tvTittle);

                isFavorite = false;
            }
        }


                @Override
        public int getItemCount() {
            // Reads the live list, so its size after each reply sets the row count.
            return arrayList.size();
        }


        /**
         * Scales the cell from nothing to full size over 600 ms, slow at both ends; the listener's
         * callbacks do nothing.
         */
        private void animateItem(View itemView) {
            // Configure the initial state of the animation
            itemView.setScaleX(0f);
            itemView.setScaleY(0f);

            // Apply the animation
            itemView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(600)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // No-op
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // No-op
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            // No-op
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            // No-op
                        }
                    })
                    .start();
        }

    }

}
