package com.lanrezo.ctemp;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class VNFragment extends Fragment {

    /**
     * This is the delay in milliseconds before the interstitial is requested.
     */
    private static final int PROGRESS_DIALOG_DURATION = 2000;

    LinearLayoutManager HorizontalLayout;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    Adapter adapter;
    RecyclerView catRecyclerView;
    ArrayList<String> source;
    CardView btnSearch;

    RecyclerView recyclerView;
    LottieAnimationView loadingAnimation;
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    RequestQueue requestQueue;
    private boolean shouldShowAd = true;
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    public VNFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vn, container, false);
        // The inflated view is not attached because attachToRoot is false. Whatever the container
        // already holds is cleared before the fragment manager adds this view.
        if (container != null) {
            container.removeAllViews();
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        catRecyclerView = view.findViewById(R.id.catRecyclerView);
        btnSearch = view.findViewById(R.id.btnSearch);
        loadingAnimation = view.findViewById(R.id.loadingAnimation);
        ImageView btnMenu = view.findViewById(R.id.btnMenu);
        // Set click listener for the button
        btnMenu.setOnClickListener(v -> {
            // Start the MenuActivity
            Intent intent = new Intent(requireActivity(), MenuActivity.class);
            startActivity(intent);
        });



        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        // One queue serves every request of this view; onDestroyView cancels and stops it.
        requestQueue = Volley.newRequestQueue(requireActivity());
        // Volley delivers the response on the main thread after onCreateView has returned. By then
        // source and adapter have both been assigned, even though they are set further down.
        loadCategories();
        RecyclerViewLayoutManager = new LinearLayoutManager(getContext());

        // Set LayoutManager on Recycler View
        catRecyclerView.setLayoutManager(RecyclerViewLayoutManager);

        // calling method to add data to the array
        AddItemsToRecyclerViewArrayList();

        adapter = new Adapter(source, this);

        // Set Horizontal Layout Manager for Recycler view
        HorizontalLayout = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        // This replaces the vertical manager set above, so the category row scrolls horizontally.
        catRecyclerView.setLayoutManager(HorizontalLayout);

        // Set adapter on RecyclerView
        catRecyclerView.setAdapter(adapter);
        loadImage();

        btnSearch.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), VnSearchActivity.class);
            startActivity(intent);
        });

        return view;
    }


    // Load the default template list

    private void loadImage() {
        // MyAdapter has no list of its own and reads this field on every bind and count, so the
        // grid lets go of it before the field is replaced.
        recyclerView.setAdapter(null);
        arrayList = new ArrayList<>();

        // URL for fetching data
        String url = "https://templates.example/capcut_app_main/cvn_temp/vntemplate.php";

        // Create JSON Array Request
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {

                    // The animation is hidden before parsing, so a JSON error still hides it.
                    loadingAnimation.setVisibility(View.GONE);
                    loadingAnimation.cancelAnimation();
                    try {
                        // Clear the existing list before adding new items
                        arrayList.clear();

                        // getString throws if any item lacks one of these keys. The loop stops
                        // there, and the adapter step below is skipped even though earlier items
                        // were added.
                        for (int i = 0; i < response.length(); i++) {
                            // Get JSONObject for each item in the response array
                            JSONObject jsonObject = response.getJSONObject(i);

                            // Parse the JSON object to extract data
                            String title = jsonObject.getString("title");
                            String link = jsonObject.getString("link");
                            String video = jsonObject.getString("video");
                            String thumb = jsonObject.getString("thumb");
                            String how_to_use = jsonObject.getString("how_to_use");
                            String category = jsonObject.getString("category");


                            // Create a HashMap for each item
                            HashMap<String, String> map = new HashMap<>();
                            map.put("title", title);
                            map.put("link", link);
                            map.put("video", video);
                            map.put("how_to_use", how_to_use);
                            // The "thumb" field is stored under "image", which the adapter and
                            // favourites read.
                            map.put("image", thumb);
                            // Only the home list keeps the category. Maps built in catLoad have no
                            // "category" key.
                            map.put("category", category);


                            // Add the HashMap to the ArrayList
                            arrayList.add(map);
                        }

                        // Check if the ArrayList is not empty before setting the adapter
                        if (!arrayList.isEmpty()) {
                            MyAdapter adapter = new MyAdapter();
                            recyclerView.setAdapter(adapter);

                            // Create a GridLayoutManager with 2 columns
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2); // Change 2 to the desired number of columns
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(gridLayoutManager);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Only visibility is changed on failure, and the grid stays empty. The
                    // animation itself is not cancelled here.
                    loadingAnimation.setVisibility(View.GONE);
                    // Handle error response
                    error.printStackTrace();
                });

        // Add the JsonArrayRequest to the request queue
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * This adapter shows the template grid from arrayList in two columns. It handles the
     * alternating interstitial and stores favourites in preferences.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private ProgressDialog progressDialog;

        @NonNull
        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.preset_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.MyViewHolder holder, int position) {
            animateItem(holder.itemView);
            HashMap<String, String> map = arrayList.get(position);
            String image = map.get("image");
            String title = map.get("title");

            holder.tvTittle.setText(title);
            holder.isFavorite = requireActivity().getSharedPreferences("Favorites", Context.MODE_PRIVATE).contains(image);
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), holder.isFavorite ? R.color.red : R.color.gray));

            // A null or empty thumbnail clears the row's image instead of loading one.
            if (image != null && !image.isEmpty()) {
                Glide.with(holder.itemView.getContext()).load(image).into(holder.ImageItem);
            } else {
                Glide.with(holder.itemView.getContext()).clear(holder.ImageItem);
            }

            // Set click listener for the ImageView
            holder.ImageItem.setOnClickListener(v -> {
                // The position is read at click time rather than taken from the bind. The holder
                // may have been rebound to another row since then.
                int clickedPosition = holder.getAdapterPosition();
                HashMap<String, String> item =
                        arrayList.get(clickedPosition);
                String video = item.get("video");
                String tempLink = item.get("link");
                String image_URL2 = item.get("image");
                String how_to_use = item.get("how_to_use");

                // The flag is a fragment field shared by every grid item and by both the home and
                // category lists. Clicks 1, 3 and 5 show an ad, while clicks 2 and 4 open the
                // preview directly.
                if (shouldShowAd) {
                    // Show the ad on every other click
                    showProgressDialog(v.getContext());
                    // The full path is a 2000 ms dialog, then the interstitial, then a 500 ms
                    // dialog inside its callback. The preview starts at least 2.5 s after the
                    // click, plus however long the ad takes.
                    new Handler().postDelayed(() -> {
                        dismissProgressDialog();
                        if (!isAdded()) {
                            return;
                        }
                        new Admob(() -> {
                            showProgressDialog(v.getContext());
                            new Handler().postDelayed(() -> {
                                dismissProgressDialog();
                                // Start VnPreviewActivity after the ad is displayed
                                startPreviewActivity(v, video, image_URL2, tempLink, how_to_use); // Pass the extracted values
                            }, 500);
                        }).ShowInterstitial(requireActivity(), true);
                    }, PROGRESS_DIALOG_DURATION);
                } else {
                    // Start VnPreviewActivity without showing an ad
                    startPreviewActivity(v, video, image_URL2, tempLink, how_to_use);
                }

                // Toggle the flag for the next click
                shouldShowAd = !shouldShowAd;
            });


            holder.favourite_icon.setOnClickListener(v -> {
                // The flag lives on the holder, and each bind reads it from preferences.
                if (holder.isFavorite) {
                    RemoveFavorite(holder);
                } else {
                    setFavorite(holder);
                    // The flag is set here straight away. Removal clears it only after the user
                    // confirms with "Yes".
                    holder.isFavorite = true;
                }
            });

        }

        private void showProgressDialog(Context context) {
            // Each call replaces the stored dialog. Dismissal therefore closes only the most
            // recently shown one.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        private void dismissProgressDialog() {
            // A dismiss after the window is gone can throw IllegalArgumentException. It is logged
            // here rather than allowed to crash.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace(); // Log the exception for debugging
                }
            }
        }


        private class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView ImageItem, favourite_icon;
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
         * These extra keys are what the preview activity receives. "link" travels as "tempLink".
         */
        private void startPreviewActivity(View v,String video, String image_URL2, String tempLink, String how_to_use) {
            Intent intent = new Intent(v.getContext(), VnPreviewActivity.class);
            intent.putExtra("video", video);
            intent.putExtra("image", image_URL2);
            intent.putExtra("tempLink", tempLink);
            intent.putExtra("how_to_use", how_to_use);
            v.getContext().startActivity(intent);
        }

        private void setFavorite(@NonNull MyViewHolder holder) {
            int clickedPosition = holder.getAdapterPosition();
            HashMap<String, String> item =
                    arrayList.get(clickedPosition);
            String image = item.get("image");
            String title = item.get("title");
            String video = item.get("video");
            String tempLink = item.get("link");
            String how_to_use = item.get("how_to_use");
            // Set the favorite icon to red
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.red));
            // Save the selected color to preferences
            saveFavoriteColor(holder.getAdapterPosition(), R.color.red);
            // Save the favorite item
            saveFavoriteItem(image, title, video, tempLink, how_to_use);
        }

        private void saveFavoriteItem(String imgURL, String title, String video, String tempLink, String how_to_use) {
            SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            JSONObject jsonObject = new JSONObject();
            try {
                // Store title, video URL, template link and usage info in the JSON object
                jsonObject.put("imgTitle", title);
                jsonObject.put("videoUrl", video);
                jsonObject.put("tempLink", tempLink);
                jsonObject.put("how_to_use", how_to_use);
                // Save the JSON object in preferences using the image URL as the key
                editor.putString(imgURL, jsonObject.toString());
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        private void RemoveFavorite(@NonNull MyViewHolder holder) {
            int clickedPosition = holder.getAdapterPosition();
            HashMap<String, String> item =
                    arrayList.get(clickedPosition);
            // The image key is captured when the dialog opens. Confirming later still removes the
            // item that was clicked.
            String image = item.get("image");

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Remove Favorite")
                    .setMessage("Do you want to remove this item from favorites?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // Set the favorite icon to gray
                        setFavoriteIconGray(holder);

                        // Update the isFavorite flag
                        holder.isFavorite = false;

                        // Save the gray icon color to preferences
                        saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);

                        // Remove the favorite item
                        removeFavoriteItem(image);
                    })
                    .setNegativeButton("No", null)
                    .show();

        }

        private void removeFavoriteItem(String imgURL) {
            SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(imgURL);
            editor.apply();
        }

        private void setFavoriteIconGray(@NonNull MyViewHolder holder) {
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.gray));
            // Save the selected color to preferences
            saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);
        }

        private void saveFavoriteColor(int position, int color) {
            // This uses the activity's own preferences, not the "Favorites" file. The key is
            // position based, so position 3 gives "favorite_color_3". It stores the colour
            // resource id, not a colour value.
            SharedPreferences.Editor editor = Objects.requireNonNull(requireActivity()).getPreferences(Context.MODE_PRIVATE).edit();
            editor.putInt("favorite_color_" + position, color);
            editor.apply();
        }


        private void animateItem(View itemView) {
            // Every bind, including rebinds after scrolling, starts the item at scale 0. It grows
            // to full size over 600 ms.
            itemView.setScaleX(0f);
            itemView.setScaleY(0f);

            itemView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(600)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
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
    }

    /**
     * This adapter shows the category strip. The highlighted entry follows the fragment's
     * selectedPosition, and a tap reloads the grid.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.MyView> {

        // List to store the items
        private final List<String> list;

        private final VNFragment fragment;

        // Constructor for the Adapter class
        public Adapter(List<String> horizontalList, VNFragment fragment) {
            this.list = horizontalList;
            this.fragment = fragment;
        }


        // Override the onCreateViewHolder method
        @Override
        public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout for each item in the RecyclerView
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_layout, parent, false);
            return new MyView(view);
        }

        // Override the onBindViewHolder method
        @Override
        public void onBindViewHolder(MyView holder, int position) {
            // Set the text for the TextView
            holder.textView.setText(list.get(position));

            // Check if the current position is the selected one
            if (position == fragment.getSelectedPosition()) {
                // Change the background and text color for the selected item
                holder.textView.setBackground(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.two_color));
                holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                // Reset background and text color for unselected items
                holder.textView.setBackgroundColor(Color.parseColor("#282E2D"));
                holder.textView.setTextColor(Color.parseColor("#A39F9F"));
            }

            // Set a click listener for the TextView
            holder.textView.setOnClickListener(v -> {
                // Set the selected position in the fragment
                fragment.setSelectedPosition(position);

                // Notify the adapter that data has changed
                notifyDataSetChanged();

                // Get the selected category
                String selectedCategory = list.get(position);

                // Check if the category contains "Home"
                if (selectedCategory.contains("Home")) {
                    // Load images if it's the Home category
                    loadImage();
                } else {
                    // Load category for other categories
                    fragment.catLoad(selectedCategory);
                }
            });
        }

        // Override the getItemCount method
        @Override
        public int getItemCount() {
            return list.size();
        }

        // Inner class for the ViewHolder
        public class MyView extends RecyclerView.ViewHolder {
            TextView textView;

            public MyView(View view) {
                // Initialize the TextView
                super(view);
                textView = view.findViewById(R.id.catText);
            }
        }
    }

    // Add items to RecyclerView ArrayList
    public void AddItemsToRecyclerViewArrayList() {

        source = new ArrayList<>();
        loadCategories();

    }
    /**
     * This fetches the category names as a JSON array of strings. On failure it hides the loading
     * animation and shows a toast.
     */
    private void loadCategories() {
        // Construct the request URL
        String url = "https://templates.example/capcut_app_main/admin/vn_category.php";

        // Create the request object
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // Values are first collected into a separate list. If a JSONException is
                        // thrown partway through, source keeps its previous contents instead of
                        // being left half filled.
                        ArrayList<String> newSource = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            String value = response.getString(i);
                            newSource.add(value);
                        }

                        // The category adapter was built with this same list object, so the list
                        // is refilled in place rather than replaced. Assigning a new list to
                        // source would leave the adapter showing the old one.
                        source.clear();
                        source.addAll(newSource);
                        adapter.notifyDataSetChanged(); // Notify adapter of the data change
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // The loading animation is shared with the template grid, so a category
                    // failure hides it for both.
                    loadingAnimation.setVisibility(View.GONE);
                    Toast.makeText(requireActivity(), "Error loading categories", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                });

        // Add the request to the request queue
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies that come after the view is gone are dropped, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }


    /**
     * This fetches the templates for one category into a fresh arrayList and swaps in a new grid
     * adapter, the grid holding none until the reply comes.
     */
    private void catLoad(String category) {
        recyclerView.setAdapter(null);
        arrayList = new ArrayList<>();

        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();


        // URL for fetching data; the category is encoded so it stays a single query value
        String url = "https://templates.example/capcut_app_main/cvn_temp/vn_cat_query.php?category=" + Uri.encode(category);

        // Create JSON Array Request
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {

                    loadingAnimation.setVisibility(View.GONE);
                    loadingAnimation.cancelAnimation();
                    try {
                        // Clear the existing list before adding new items
                        arrayList.clear();

                        for (int i = 0; i < response.length(); i++) {
                            // Get JSONObject for each item in the response array
                            JSONObject jsonObject = response.getJSONObject(i);

                            // Parse the JSON object to extract data
                            String title = jsonObject.getString("title");
                            String link = jsonObject.getString("link");
                            String video = jsonObject.getString("video");
                            String thumb = jsonObject.getString("thumb");
                            String how_to_use = jsonObject.getString("how_to_use");


                            // Create a HashMap for each item
                            HashMap<String, String> map = new HashMap<>();
                            map.put("title", title);
                            map.put("link", link);
                            map.put("video", video);
                            map.put("how_to_use", how_to_use);
                            map.put("image", thumb);


                            // Add the HashMap to the ArrayList
                            arrayList.add(map);
                        }

                        // Check if the ArrayList is not empty before setting the adapter
                        if (!arrayList.isEmpty()) {
                            // Create a GridLayoutManager with 2 columns
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2); // Change 2 to the desired number of columns
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(gridLayoutManager);

                            // Create and set the adapter
                            MyAdapter adapter = new MyAdapter();
                            recyclerView.setAdapter(adapter);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    loadingAnimation.setVisibility(View.GONE);
                    // Handle error response
                    error.printStackTrace();
                });

        // Add the JsonArrayRequest to the request queue
        requestQueue.add(jsonArrayRequest);
    }

}
