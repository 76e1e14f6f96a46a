/*
 * Shows a horizontal strip of category names and a two-column grid of template tiles, both filled
 * from JSON arrays fetched through one Volley queue owned by the view. Tapping a category
 * highlights it and either reloads the full list or fetches that category's items. Each reply
 * refills the shared arrayList that the grid adapter reads by index. Tapping a tile opens
 * CapCutPreviewActivity with the item's fields, every other tap going through a progress dialog
 * and an interstitial first. The heart on each tile adds or removes the item in the Favorites_Cap
 * preferences, keyed by its image URL.
 */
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class CapCutFragment extends Fragment {

    private static final int PROGRESS_DIALOG_DURATION = 2000;
    LottieAnimationView loadingAnimation;
    /**
     * Rows of the grid, one map per template with keys title, link, video, how_to_use, image and,
     * from the full list only, category. loadImage and catLoad put a new list here before each
     * request. MyAdapter reads this field on every call, so it sees whichever list is current.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    LinearLayoutManager HorizontalLayout;
    RecyclerView recyclerView, catRecyclerView;
    /**
     * Category names shown by the strip. The list is created in AddItemsToRecyclerViewArrayList
     * and handed to Adapter, which keeps the same object, so loadCategories refills it in place
     * rather than replacing it.
     */
    ArrayList<String> source;
    Adapter adapter;
    CardView btnSearch;
    RequestQueue requestQueue;

    /**
     * Flips on every tile tap, so the first, third and fifth taps go through the ad path, and the
     * taps between them open the preview at once.
     */
    private boolean shouldShowAd = true;
    /**
     * Index of the chip drawn highlighted; it starts at 0, so the first category is highlighted
     * before any tap.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Clears whatever the container already holds before this fragment's view is added to it.
        if (container != null) {
            container.removeAllViews();
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        catRecyclerView = view.findViewById(R.id.catRecyclerView);
        btnSearch = view.findViewById(R.id.btnSearch);
        loadingAnimation = view.findViewById(R.id.loadingAnimation);
        ImageView btnMenu = view.findViewById(R.id.btnMenu);

        // Open MenuActivity when the menu button is clicked
        btnMenu.setOnClickListener(clickedView -> {
            Intent intent = new Intent(requireActivity(), MenuActivity.class);
            startActivity(intent);
        });
        // Show and play the loading animation while data loads
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        // One queue serves every request of this view; onDestroyView cancels and stops it.
        requestQueue = Volley.newRequestQueue(requireActivity());
        // This call and the one inside AddItemsToRecyclerViewArrayList each send a category
        // request. Volley delivers replies on the main thread, so neither reply runs before this
        // method returns, and source and adapter are set by then. Each reply clears the list
        // before adding, so the strip ends with one copy of the names.
        loadCategories();

        // The horizontal manager set a few lines below replaces this vertical one before the strip
        // is drawn.
        RecyclerViewLayoutManager = new LinearLayoutManager(getContext());
        catRecyclerView.setLayoutManager(RecyclerViewLayoutManager);
        AddItemsToRecyclerViewArrayList();
        adapter = new Adapter(source, CapCutFragment.this);
        HorizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        catRecyclerView.setLayoutManager(HorizontalLayout);
        catRecyclerView.setAdapter(adapter);
        // Fills the grid with the full template list while the category request is still in
        // flight.
        loadImage();
        btnSearch.setOnClickListener(v -> startActivity(new Intent(requireActivity(), CapSearchActivity.class)));

        return view;
    }

    private void loadImage() {
        arrayList = new ArrayList<>();
        // The grid lets go of its adapter until the reply arrives, so no row outlives its list.
        recyclerView.setAdapter(null);
        String url = "https://templates.example/capcut_app_main/cvn_temp/template.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    // The loader is hidden before parsing starts, so it stops even when parsing
                    // fails.
                    loadingAnimation.setVisibility(View.GONE);
                    loadingAnimation.cancelAnimation();
                    try {
                        arrayList.clear();

                        // getString throws JSONException when any of the six fields is missing,
                        // which ends the loop. The catch below then skips attaching an adapter, so
                        // one incomplete object leaves the whole grid empty. The server's thumb
                        // field is stored under the key image, which the adapter and the favorites
                        // code read.
                        for (int k = 0; k < response.length(); k++) {
                            JSONObject jsonObject = response.getJSONObject(k);
                            String title = jsonObject.getString("title");
                            String tempLink = jsonObject.getString("link");
                            String VideoLink = jsonObject.getString("video");
                            String thumb = jsonObject.getString("thumb");
                            String how_to_use = jsonObject.getString("how_to_use");
                            String category = jsonObject.getString("category");
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("title", title);
                            hashMap.put("link", tempLink);
                            hashMap.put("video", VideoLink);
                            hashMap.put("how_to_use", how_to_use);
                            hashMap.put("image", thumb);
                            hashMap.put("category", category);
                            arrayList.add(hashMap);
                        }

                        // With an empty response no adapter is attached, and the grid stays empty.
                        if (!arrayList.isEmpty()) {
                            // Each successful load makes a new adapter and a new two-column grid
                            // manager; setHasFixedSize tells the view its size does not depend on
                            // adapter content.
                            MyAdapter myAdapter = new MyAdapter();
                            recyclerView.setAdapter(myAdapter);
                            RecyclerView.LayoutManager LayoutManager = new GridLayoutManager(getContext(), 2);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(LayoutManager);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // On failure only the loader is hidden; the grid stays empty.
                    loadingAnimation.setVisibility(View.GONE);
                    error.printStackTrace();
                });

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Expects a JSON array of plain strings, one per chip; for example, a reply of three names
     * gives three chips.
     */
    private void loadCategories() {
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET,
                "https://templates.example/capcut_app_main/admin/cap_category.php", null,
                response -> {
                    try {
                        ArrayList<String> tempArrayList = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            tempArrayList.add(response.getString(i));
                        }

                        // source and adapter are read when the reply arrives, not when the request
                        // is built. The list is refilled in place because Adapter holds this same
                        // object, and notifyDataSetChanged then rebinds every chip.
                        source.clear();
                        source.addAll(tempArrayList);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // On failure the strip keeps whatever names it had, possibly none, and the
                    // grid's loader is hidden as well.
                    loadingAnimation.setVisibility(View.GONE);
                    Toast.makeText(requireActivity(), "Error loading categories", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                });
        requestQueue.add(arrayRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies that come after the view is gone are dropped, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }


    /**
     * Creates the empty list that the strip adapter is built on. It must run before the adapter is
     * made on the next line of onCreateView; the names arrive later through loadCategories.
     */
    public void AddItemsToRecyclerViewArrayList() {
        source = new ArrayList<>();

        loadCategories();
    }

    /**
     * Follows the same flow as loadImage, but queries one category and keeps no category field.
     * The loader is shown again because the first load hid it. The name goes through Uri.encode,
     * so a category such as Love Songs is sent as Love%20Songs.
     */
    private void catLoad(String category) {
        arrayList = new ArrayList<>();
        recyclerView.setAdapter(null);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        String url = "https://templates.example/capcut_app_main/cvn_temp/cat_query.php?category=" + Uri.encode(category);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    requireActivity().runOnUiThread(() -> {
                        loadingAnimation.setVisibility(View.GONE);
                        loadingAnimation.cancelAnimation();
                    });
                    try {
                        arrayList.clear();

                        // As in loadImage, a missing field aborts parsing and leaves the grid
                        // without an adapter.
                        for (int k = 0; k < response.length(); k++) {
                            JSONObject jsonObject = response.getJSONObject(k);
                            String title = jsonObject.getString("title");
                            String tempLink = jsonObject.getString("link");
                            String VideoLink = jsonObject.getString("video");
                            String thumb = jsonObject.getString("thumb");
                            String how_to_use = jsonObject.getString("how_to_use");
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("title", title);
                            hashMap.put("link", tempLink);
                            hashMap.put("video", VideoLink);
                            hashMap.put("how_to_use", how_to_use);
                            hashMap.put("image", thumb);
                            arrayList.add(hashMap);
                        }

                        requireActivity().runOnUiThread(() -> {
                            // An empty reply leaves the grid detached, since its adapter was
                            // cleared at the start of this call.
                            if (!arrayList.isEmpty()) {
                                RecyclerView.LayoutManager LayoutManager = new GridLayoutManager(getContext(), 2);
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(LayoutManager);
                                MyAdapter myAdapter = new MyAdapter();
                                recyclerView.setAdapter(myAdapter);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> requireActivity().runOnUiThread(() -> {
                    loadingAnimation.setVisibility(View.GONE);
                    error.printStackTrace();
                }));
        requestQueue.add(request);
    }

    /**
     * Binds category names to chips and routes taps back to the fragment. It keeps the fragment to
     * read and write selectedPosition and to start loads.
     */
    public static class Adapter extends RecyclerView.Adapter<Adapter.MyView> {

        private final List<String> list;
        private final CapCutFragment fragment;

        public Adapter(List<String> list, CapCutFragment fragment) {
            this.list = list;
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public Adapter.MyView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_layout, viewGroup, false);
            return new Adapter.MyView(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.MyView myView, int i) {
            myView.textView.setText(list.get(i));

            // The chip at selectedPosition gets the two_color drawable and white text. Every other
            // chip gets flat colors, which also clears a highlight left on a recycled holder.
            if (i == fragment.getSelectedPosition()) {
                myView.textView.setBackground(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.two_color));
                myView.textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                myView.textView.setBackgroundColor(Color.parseColor("#282E2D"));
                myView.textView.setTextColor(Color.parseColor("#A39F9F"));
            }

            myView.textView.setOnClickListener(v -> {
                fragment.setSelectedPosition(i);
                // Rebinding all chips moves the highlight from the old chip to the tapped one.
                notifyDataSetChanged();

                String category = list.get(i);
                // Only a name containing Home with a space on each side reloads the full list. For
                // example, " Home " matches while "Home" alone does not, and goes to catLoad
                // instead.
                if (category.contains(" Home ")) {
                    // Call the method to load home data
                    fragment.loadImage();
                } else {
                    fragment.catLoad(category);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public static class MyView extends RecyclerView.ViewHolder {
            TextView textView;

            public MyView(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.catText);
            }
        }
    }

    /**
     * This is an inner class, so it reads the fragment's current arrayList and shouldShowAd and
     * can call requireActivity. One instance is made per successful load.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        /**
         * Only the most recent dialog is held. Showing a new one replaces the reference, so
         * dismissProgressDialog closes that one alone.
         */
        private ProgressDialog progressDialog;

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.preset_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // A position outside arrayList is logged, and the holder is left as it was.
            if (position >= 0 && position < arrayList.size()) {
                // Every bind restarts the grow-in animation, including a recycled holder scrolled
                // back into view.
                animateItem(holder.itemView);

                HashMap<String, String> item = arrayList.get(position);
                String imageUrl = item.get("image");
                String imgTitle = item.get("title");

                holder.tvTittle.setText(imgTitle);
                // The heart shows whether this item is stored, whatever the holder showed before.
                holder.isFavorite = requireActivity().getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE).contains(imageUrl);
                holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), holder.isFavorite ? R.color.red : R.color.gray));

                // A null or empty image URL clears the view, so a recycled holder does not keep
                // the previous item's picture.
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    Glide.with(holder.itemView.getContext())
                            .load(imageUrl)
                            .into(holder.ImageItem);
                } else {
                    Glide.with(holder.itemView.getContext()).clear(holder.ImageItem);
                }
                // OnClick to open the preview screen
                holder.ImageItem.setOnClickListener(view -> {
                    // The position is read from the holder at tap time rather than taken from the
                    // bound position, so it follows the item if rows move.
                    int position2 = holder.getAdapterPosition();
                    HashMap<String, String> item2 = arrayList.get(position2);

                    String videoUrl = item2.get("video");
                    String tempLink = item2.get("link");
                    String imageLink = item2.get("image");
                    String how_to_use = item2.get("how_to_use");

                    // The ad path shows a 2000 ms dialog, then, if the fragment is still attached,
                    // an interstitial through Admob. The callback given to Admob shows the dialog
                    // for another 500 ms and then opens the preview.
                    if (shouldShowAd) {
                        showProgressDialog(view.getContext());
                        new Handler().postDelayed(() -> {
                            dismissProgressDialog();
                            // After 2000 ms the fragment may be detached, and requireActivity
                            // would then throw, so the ad step stops here.
                            if (!isAdded()) {
                                return;
                            }

                            Admob admob = new Admob(() -> {
                                showProgressDialog(view.getContext());
                                new Handler().postDelayed(() -> {
                                    dismissProgressDialog();
                                    startPreviewActivity(view, videoUrl, imageLink, tempLink, how_to_use);
                                }, 500);
                            });
                            admob.ShowInterstitial(requireActivity(), true);
                        }, PROGRESS_DIALOG_DURATION);
                    } else {
                        startPreviewActivity(view, videoUrl, imageLink, tempLink, how_to_use);
                    }

                    // The flag is flipped after either branch, so the two paths alternate per tap
                    // across all tiles.
                    shouldShowAd = !shouldShowAd;
                });

                holder.favourite_icon.setOnClickListener(v -> {
                    // isFavorite was read from the stored favorites when this row was bound.
                    if (holder.isFavorite) {
                        RemoveFavorite(holder);
                    } else {
                        setFavorite(holder);
                        // Adding needs no confirmation, so the flag flips at once; removal waits
                        // for Yes in RemoveFavorite.
                        holder.isFavorite = true;
                    }
                });

            } else {
                Log.e("Adapter", "Invalid position: " + position);
            }
        }

        // Show and dismiss loading dialog
        private void showProgressDialog(Context context) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * dismiss can throw IllegalArgumentException when the dialog's window is no longer
         * attached, for example after the screen that showed it has gone. The exception is logged
         * and ignored.
         */
        private void dismissProgressDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        // Start CapCutPreviewActivity
        private void startPreviewActivity(View view, String videoUrl, String imageLink, String tempLink, String how_to_use) {
            // The item's link travels under the key tempLink, while the other three fields keep
            // their map names.
            Intent intent = new Intent(view.getContext(), CapCutPreviewActivity.class);
            intent.putExtra("video", videoUrl);
            intent.putExtra("image", imageLink);
            intent.putExtra("tempLink", tempLink);
            intent.putExtra("how_to_use", how_to_use);
            view.getContext().startActivity(intent);
        }

        //set Favorite item Section
        //Set Favorite item and change its color when the item is added in favorite
        private void setFavorite(@NonNull MyViewHolder holder) {
            // The item is looked up by the holder's current position, which must still index
            // arrayList.
            int position = holder.getAdapterPosition();
            HashMap<String, String> item = arrayList.get(position);
            String imageLink = item.get("image");
            String imgTitle = item.get("title");
            String videoLink = item.get("video");
            String tempLink = item.get("link");
            String how_to_use = item.get("how_to_use");

            holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.red));
            // The color is also recorded per position in the activity's own preferences, separate
            // from the favorites store.
            saveFavoriteColor(holder.getAdapterPosition(), R.color.red);
            saveFavoriteItem(imageLink, imgTitle, videoLink, tempLink, how_to_use);
        }

        //Save the favorite item here, and add it to the favorite section (Favorite_Cap)
        private void saveFavoriteItem(String imageLink, String imgTitle, String videoLink, String tempLink, String how_to_use) {
            // Each favorite is one preference entry: the image URL is the key, and a JSON string
            // with imgTitle, videoUrl, tempLink and how_to_use is the value. Saving the same image
            // again overwrites its entry.
            SharedPreferences storage = requireActivity().getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = storage.edit();
            JSONObject obj = new JSONObject();
            try {
                obj.put("imgTitle", imgTitle);
                obj.put("videoUrl", videoLink);
                obj.put("tempLink", tempLink);
                obj.put("how_to_use", how_to_use);
                editor.putString(imageLink, obj.toString()); // Use the image link as the key
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Called when the favorite icon of a favorite item is clicked: after confirmation,
        // sets the icon color to gray and removes the item from the favorites.
        private void RemoveFavorite(@NonNull MyViewHolder holder) {
            int position = holder.getAdapterPosition();
            HashMap<String, String> item = arrayList.get(position);
            // The image URL is read before the dialog opens, so Yes removes the entry of the tile
            // that was tapped.
            String imageLink = item.get("image");

            new AlertDialog.Builder(getActivity())
                    .setTitle("Remove Favorite")
                    .setMessage("Do you want to remove this item from favorites?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        setFavoriteIconGray(holder);
                        holder.isFavorite = false;
                        saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);
                        removeFavoriteItem(imageLink);
                    })
                    .setNegativeButton("No", null)
                    .show();
        }

        //Remove favorite item here from the favorite section (Favorite_Cap)
        private void removeFavoriteItem(String imageLink) {
            SharedPreferences storage = requireActivity().getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = storage.edit();
            // Removing an absent key leaves the file unchanged; apply writes in the background
            // without blocking the tap.
            editor.remove(imageLink);
            editor.apply();
        }


        // Sets the color of the favorite icon to gray, marking the item as non-favorite
        private void setFavoriteIconGray(@NonNull MyViewHolder holder) {
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.gray));
            saveFavoriteColor(holder.getAdapterPosition(), R.color.gray);
        }

        //It is responsible for saving the favorite color of the item at a given position,
        // using the specified SharedPreferences key and the provided color resource ID.
        private void saveFavoriteColor(int position, int colorResId) {
            // The key is favorite_color_ plus the position, so position 3 gives favorite_color_3.
            // getPreferences uses a file private to the hosting activity, not Favorites_Cap.
            SharedPreferences.Editor editor = Objects.requireNonNull(requireActivity()).getPreferences(Context.MODE_PRIVATE).edit();
            editor.putInt("favorite_color_" + position, colorResId);
            editor.apply();
        }

        /**
         * Scales the tile from zero to full size over 600 ms, slow at both ends; the listener's
         * callbacks do nothing.
         */
        private void animateItem(View itemView) {
            itemView.setScaleX(0);
            itemView.setScaleY(0);
            itemView.animate().scaleX(1).scaleY(1)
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

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * isFavorite records whether the bound item's image URL is a key in Favorites_Cap.
         * onBindViewHolder sets it, and the heart's click handler and the removal dialog change
         * it.
         */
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
    }
}
