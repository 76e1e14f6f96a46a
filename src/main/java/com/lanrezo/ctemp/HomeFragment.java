package com.lanrezo.ctemp;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bdtopcoder.quickadmob.Admob;
import com.bumptech.glide.Glide;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends Fragment {

    RecyclerView recyclerView, catRecyclerView;
    Adapter adapter;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    LinearLayoutManager HorizontalLayout;
    ArrayList<String> source;
    private static final int PROGRESS_DIALOG_DURATION = 2000; // Duration in milliseconds
    private boolean shouldShowAd = true;
    LottieAnimationView loadingAnimation;


    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    CardView btnSearch;
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    RequestQueue requestQueue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Clears any views left in the container before this fragment's view is placed there.
        if (container != null) {
            container.removeAllViews(); // Remove all views from the container
        }

        recyclerView = view.findViewById(R.id.recyclerView);

        catRecyclerView = view.findViewById(R.id.catRecyclerView);
        btnSearch = view.findViewById(R.id.btnSearch);
        loadingAnimation=view.findViewById(R.id.loadingAnimation);

        ImageView btnMenu = view.findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(view1 -> startActivity(new Intent(requireActivity(), MenuActivity.class)));

        // Make the loading animation visible
        loadingAnimation.setVisibility(View.VISIBLE);

        // Start the loading animation
        loadingAnimation.playAnimation();

        // One queue serves every request of this view; onDestroyView cancels and stops it.
        requestQueue = Volley.newRequestQueue(requireActivity());

        // The response handler clears source and notifies adapter, which are only set further
        // down. Volley delivers responses on the main thread after onCreateView has returned, so
        // both are set by then. AddItemsToRecyclerViewArrayList sends a second request, and since
        // each response replaces the list rather than appending, the categories appear once, from
        // whichever reply comes last.
        loadCategories();
        RecyclerViewLayoutManager = new LinearLayoutManager(getContext());

        catRecyclerView.setLayoutManager(RecyclerViewLayoutManager);

        // Adding items to RecyclerView.
        AddItemsToRecyclerViewArrayList();
        // The adapter keeps this same list object, so filling source later with clear and addAll
        // shows up after notifyDataSetChanged. Assigning a new list to source after this point
        // would leave the adapter on the old one.
        adapter = new Adapter(source, HomeFragment.this);

        // Adding horizontal direction (LinearLayoutManger.HORIZONTAL) to linearLayoutManager.
        HorizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // Adding horizontal direction LinearLayoutManger (HorizontalLayout) to recyclerview.
        catRecyclerView.setLayoutManager(HorizontalLayout);

        // Set adapter on catRecyclerView.
        catRecyclerView.setAdapter(adapter);
        loadImage();

        btnSearch.setOnClickListener(v -> startActivity(new Intent(requireActivity(), CapSearchActivity.class)));

        return view;

    }

    private void loadImage() {

        // A new list replaces the old one even before the reply arrives, so the grid lets go of
        // its adapter until then.
        arrayList = new ArrayList<>();
        recyclerView.setAdapter(null);

        String url = "https://templates.example/capcut_app_main/cvn_temp/template.php";

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            // The animation is hidden before parsing, so it also goes away when parsing fails.
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();

            try {
                arrayList.clear(); // Clear existing data

                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);

                    // getString throws JSONException when a key is missing. The catch then ends
                    // the whole loop, so no new adapter is attached for this response. Every item
                    // must carry all six keys, including category, which catLoad does not read.
                    String tittle = jsonObject.getString("title");

                    String tempLink = jsonObject.getString("link");
                    String video = jsonObject.getString("video");
                    String image = jsonObject.getString("thumb");
                    String how_to_use = jsonObject.getString("how_to_use");
                    String category = jsonObject.getString("category");


                    HashMap<String, String> hashMap = new HashMap<>();


                    hashMap.put("title", tittle);
                    hashMap.put("link", tempLink);
                    hashMap.put("video", video);
                    hashMap.put("how_to_use", how_to_use);
                    hashMap.put("image", image);
                    hashMap.put("category", category);



                    arrayList.add(hashMap);
                }

                // Show the loaded templates in a two-column grid
                if (arrayList.size() > 0) {
                    MyAdapter adapter = new MyAdapter();
                    recyclerView.setAdapter(adapter);
                    // Two columns.
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(layoutManager);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            loadingAnimation.setVisibility(View.GONE);
            error.printStackTrace();
        });
        requestQueue.add(arrayRequest);


    }

    // Method to determine whether to show ad for a specific position
    private static boolean shouldShowAdForPosition(int position) {
        // Show ad only for positions that are multiples of 4
        return position % 4 == 0;
    }

    // This function loads the categories from the server into the RecyclerView.
    private void loadCategories() {
        String url = "https://templates.example/capcut_app_main/admin/cap_category.php";
        JsonArrayRequest catReq = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            try {
                ArrayList<String> Array_Of_Element = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    // The endpoint returns a plain array of names, not objects.
                    String category = response.getString(i); // The response is an array of category names
                    Array_Of_Element.add(category);
                }

                // Replace the contents of the source ArrayList
                source.clear();
                source.addAll(Array_Of_Element);

                // Notify the adapter that the data set has changed
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            // Handle errors here
            loadingAnimation.setVisibility(View.GONE);
            Toast.makeText(requireActivity(), "Error loading categories", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        });

        requestQueue.add(catReq);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies that come after the view is gone are dropped, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    // Creates the category list and fills it from the server.
    public void AddItemsToRecyclerViewArrayList() {
        source = new ArrayList<>();
        loadCategories(); // This will add categories from the server to the ArrayList
    }

    // Category adapter
    public class Adapter extends RecyclerView.Adapter<Adapter.MyView> {

        private final List<String> list;
        private final HomeFragment fragment;

        // Constructor for initialization.
        public Adapter(List<String> List, HomeFragment fragment) {
            this.list = List;
            this.fragment = fragment;
        }

        @Override
        public Adapter.MyView onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_layout, parent, false);

            return new Adapter.MyView(view);
        }

        public class MyView extends RecyclerView.ViewHolder {
            TextView textView;

            // Constructor for initialization.
            public MyView(View view) {
                super(view);
                // Initialize TextView with its id.
                textView = view.findViewById(R.id.catText);

            }
        }

        // Override onBindViewHolder which deals with the setting of different data
        // and methods related to clicks on particular items of the RecyclerView.
        @Override
        public void onBindViewHolder(final Adapter.MyView holder, @SuppressLint("RecyclerView") final int position) {

            holder.textView.setText(list.get(position));

            // Set the background based on whether the position is selected
            if (position == fragment.getSelectedPosition()) {
                holder.textView.setBackground(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.two_color));
                holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.textView.setBackgroundColor(Color.parseColor("#282E2D"));
                holder.textView.setTextColor(Color.parseColor("#A39F9F"));
            }

            holder.textView.setOnClickListener(view -> {

                // Selection lives in the fragment and starts at 0, so the first category is
                // highlighted before any tap. Notifying everything redraws both the old and the
                // new highlighted row.
                fragment.setSelectedPosition(position);
                notifyDataSetChanged(); // Notify the adapter that the dataset has changed

                String text = list.get(position);
                // Positions 0, 4, 8 and so on, so the first category is one of them.
                if (shouldShowAdForPosition(position)) {
                    StartAppSDK.init(requireActivity(), "YOUR_STARTAPP_APP_ID", false);
                    StartAppAd.showAd(requireActivity());
                    StartAppAd.disableSplash();

                }
                // The match needs the spaces around Home. A category named just "Home" goes to
                // catLoad instead.
                if (text.contains(" Home ")) {
                    fragment.loadImage();
                } else {
                    fragment.catLoad(text);
                }
            });
        }

        // Override getItemCount which Represents the size
        // of the RecyclerView.
        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private void catLoad(String query) {
        // This replaces the list right away, before the reply, so the grid lets go of its adapter.
        arrayList = new ArrayList<>();
        recyclerView.setAdapter(null);
        loadingAnimation.setVisibility(View.VISIBLE);

        // Start the loading animation
        loadingAnimation.playAnimation();

        // Uri.encode makes the name a single query value. For example, "Love & Life" becomes
        // "Love%20%26%20Life", so the & does not start a new parameter.
        String url = "https://templates.example/capcut_app_main/cvn_temp/cat_query.php?category=" + Uri.encode(query);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            // Volley already calls back on the main thread, so runOnUiThread runs the block at
            // once. No reply comes after onDestroyView, so the fragment is still attached.
            requireActivity().runOnUiThread(() -> {
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
            });

            try {
                arrayList.clear(); // Clear existing data

                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);
                    String tittle = jsonObject.getString("title");
                    String tempLink = jsonObject.getString("link");
                    String video = jsonObject.getString("video");
                    String image = jsonObject.getString("thumb");
                    String how_to_use = jsonObject.getString("how_to_use");
                    HashMap<String, String> hashMap = new HashMap<>();

                    hashMap.put("title", tittle);
                    hashMap.put("link", tempLink);
                    hashMap.put("video", video);
                    hashMap.put("how_to_use", how_to_use);
                    hashMap.put("image", image);

                    arrayList.add(hashMap);
                }

                // Show the loaded templates in a two-column grid
                requireActivity().runOnUiThread(() -> {
                    if (arrayList.size() > 0) {
                        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(layoutManager);
                        MyAdapter adapter = new MyAdapter();
                        recyclerView.setAdapter(adapter);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> requireActivity().runOnUiThread(() -> {
            loadingAnimation.setVisibility(View.GONE);
            error.printStackTrace();
        }));

        requestQueue.add(request);


    }

    /**
     * This adapter keeps no list of its own. It reads the fragment's arrayList on every bind and
     * count, so loadImage and catLoad detach it before they assign a new list.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private ProgressDialog progressDialog;

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = getLayoutInflater().inflate(R.layout.preset_item, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final @NonNull MyViewHolder holder, int position) {
            // Check if the position is valid
            if (position >= 0 && position < arrayList.size()) {
                // This runs on every bind, including the full rebinds after notifyDataSetChanged.
                // Each row grows from scale 0 to 1 over 600 ms.
                animateItem(holder.itemView);

                holder.ImageItem.setOnClickListener(view -> {
                    // The position is read at click time rather than captured at bind time.
                    int position1 = holder.getAdapterPosition();
                    HashMap<String, String> hashMap = arrayList.get(position1);
                    final String video = hashMap.get("video");
                    final String tempLink = hashMap.get("link");
                    final String imageUrl = hashMap.get("image");
                    final String how_to_use = hashMap.get("how_to_use");

                    // Show ad only if shouldShowAd is true
                    if (shouldShowAd) {
                        showProgressDialog(view.getContext());

                        // Handler() with no looper uses the current (main) thread. The dialog
                        // stays up for PROGRESS_DIALOG_DURATION, 2000 ms, before the interstitial
                        // is requested.
                        new Handler().postDelayed(() -> {
                            dismissProgressDialog();
                            if (!isAdded()) {
                                return;
                            }

                            // TestActivity is started only from the callback given to Admob on
                            // this path.
                            Admob admob = new Admob(() -> startTestActivity(view, video, imageUrl, tempLink, how_to_use));
                            admob.ShowInterstitial(requireActivity(), true);
                        }, PROGRESS_DIALOG_DURATION);
                    } else {
                        // Start TestActivity directly without showing ad
                        startTestActivity(view, video, imageUrl, tempLink, how_to_use);
                    }

                    // The flag flips at tap time, not when the delayed block runs.
                    shouldShowAd = !shouldShowAd; // Toggle the value for the next click
                });

                // Check favorite
                holder.favourite_icon.setOnClickListener(view -> {
                    // isFavorite belongs to the view holder, and each bind reads it from the
                    // stored favorites for the row's item.
                    if (holder.isFavorite) {
                        RemoveFavorite(holder);

                    } else {
                        setFavorite(holder);
                        // Marking is immediate. Unmarking happens only after the user confirms
                        // with Yes in RemoveFavorite.
                        holder.isFavorite = true; // Update the favorite status
                    }
                });

                HashMap<String, String> hashMap = arrayList.get(position);
                String url = hashMap.get("image");
                String tittle = hashMap.get("title");
                holder.tvTittle.setText(tittle);
                holder.isFavorite = requireActivity().getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE).contains(url);
                holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), holder.isFavorite ? R.color.red : R.color.gray));

                // Ensure that the image URL is not empty or null before loading it into Glide
                if (url != null && !url.isEmpty()) {
                    Glide.with(holder.itemView.getContext()).load(url).into(holder.ImageItem);
                } else {
                    Glide.with(holder.itemView.getContext()).clear(holder.ImageItem);
                }
            } else {
                // Handle the case where the position is invalid
                Log.e("Adapter", "Invalid position: " + position);
            }
        }

        // Method to show the ProgressDialog
        private void showProgressDialog(Context context) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // Method to dismiss the ProgressDialog
        private void dismissProgressDialog() {
            // dismiss only runs while the dialog is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        // Method to start TestActivity
        private void startTestActivity(View view, String video, String imageUrl, String tempLink, String how_to_use) {
            Intent intent = new Intent(view.getContext(), TestActivity.class);
            intent.putExtra("video", video);
            intent.putExtra("image", imageUrl);
            intent.putExtra("tempLink", tempLink);
            intent.putExtra("how_to_use", how_to_use);
            view.getContext().startActivity(intent);


        }

        private void setFavorite(MyViewHolder holder) {
            int position = holder.getAdapterPosition();
            HashMap<String, String> hashMap = arrayList.get(position);
            final String imageUrl = hashMap.get("image");
            final String imgTitle = hashMap.get("title");
            final String videoUrl = hashMap.get("video");
            final String tempLink = hashMap.get("link");
            final String how_to_use = hashMap.get("how_to_use");

            // Set the favorite color to red
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.red));

            // Save the favorite color (or status) associated with this item
            saveFavoriteColor(holder.getAdapterPosition(), R.color.red);

            // Save the favorite item to SharedPreferences
            saveFavoriteItem(imageUrl, imgTitle, videoUrl, tempLink, how_to_use);
        }


        // Save the favorite item to SharedPreferences
        private void saveFavoriteItem(String imageUrl, String imgTitle, String videoUrl, String tempLink, String how_to_use) {
            SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            JSONObject favoriteItem = new JSONObject();
            try {
                favoriteItem.put("imgTitle", imgTitle);
                favoriteItem.put("videoUrl", videoUrl);
                favoriteItem.put("tempLink", tempLink);
                favoriteItem.put("how_to_use", how_to_use);

                // Convert the JSON object to a string and save it in SharedPreferences
                editor.putString(imageUrl, favoriteItem.toString());
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void RemoveFavorite(MyViewHolder holder) {
            int position = holder.getAdapterPosition();
            HashMap<String, String> hashMap = arrayList.get(position);
            // The URL is read when the dialog opens, so Yes removes the entry for the item shown
            // then.
            final String imageUrl = hashMap.get("image");

            // Show a confirmation dialog before removing the item
            new AlertDialog.Builder(getActivity())
                    .setTitle("Remove Favorite")
                    .setMessage("Do you want to remove this item from favorites?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // Remove the favorite effect and update the favorite color state
                        setFavoriteIconGray(holder);
                        holder.isFavorite = false;
                        saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);

                        // Remove the favorite item from SharedPreferences
                        removeFavoriteItem(imageUrl);
                    })
                    .setNegativeButton("No", null)
                    .show();
        }

        private void removeFavoriteItem(String imageUrl) {
            // This must be the same file name as in saveFavoriteItem, or nothing is removed.
            SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Remove the favorite item from SharedPreferences
            editor.remove(imageUrl);
            editor.apply();
        }

        private void setFavoriteIconGray(MyViewHolder holder) {
            // Set the favorite icon color back to gray
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.gray));
            // Set the favorite color back to gray
            saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);

        }

        // Save the favorite color (or status) associated with this item
        private void saveFavoriteColor(int position, int color) {
            // getPreferences is the activity's own file, separate from "Favorites_Cap". The value
            // is a color resource id, not a color. For example, position 3 stores R.color.red
            // under "favorite_color_3".
            SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity()).getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putInt("favorite_color_" + position, color);
            editor.apply();
        }


        // Animation method for item appearance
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
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    })
                    .start();
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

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
                isFavorite = false; // Initially not selected
            }
        }
    }
}
