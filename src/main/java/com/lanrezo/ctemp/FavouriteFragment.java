/*
 * Shows saved favorites in two tabs, one listing the "Favorites_Cap" preferences and one the
 * "Favorites" preferences, as a two-column grid with an empty-state message. Each preference entry
 * maps an image URL to a JSON object with imgTitle, videoUrl, tempLink and how_to_use; loadImage
 * and loadVNImage turn those entries into arrayList rows using the same row keys CapSearchActivity
 * uses. The field selected records the active tab, and MyAdapter reads it to choose the cell
 * layout, the preview screen to open and the store a removal deletes from. Removal asks for
 * confirmation, then deletes from the store, the list and the adapter together.
 */
package com.lanrezo.ctemp;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteFragment extends Fragment {
    TextView noPresets,btnCapCut, btnVN;
    RecyclerView recyclerView;
    /**
     * Rows of the tab being shown. Both loaders assign a new list here, and the adapter reads
     * whichever list this field holds at the moment it is called.
     */
    ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    /**
     * Scratch fields overwritten by each bind; the click listeners look their row up again by
     * position instead of using these.
     */
    HashMap<String, String> hashMap;
    String imageUrl;
    /**
     * "capcut" whenever the view is made, matching the first loadImage() call and the initial tab
     * styling below.
     */
    String selected = "capcut";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        // Empties the container of any views it already holds before this fragment's view is
        // attached to it.
        if (container != null) {
            container.removeAllViews();
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        noPresets = view.findViewById(R.id.noPresets);
        btnCapCut = view.findViewById(R.id.btnCapCut);
        btnVN = view.findViewById(R.id.btnVN);

        selected = "capcut";
        // The "Favorites_Cap" tab loads first, matching the tab styling applied just below.
        loadImage();

        // Marks the capcut tab as selected and dims the other, the same styling its click listener
        // applies.
        btnCapCut.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.two_color));
        btnCapCut.setTextColor(Color.parseColor("#FFFFFF"));
        btnVN.setBackgroundColor(Color.parseColor("#282E2D"));
        btnVN.setTextColor(Color.parseColor("#A39F9F"));

        btnCapCut.setOnClickListener(view1 -> {
            btnCapCut.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.two_color));
            btnCapCut.setTextColor(Color.parseColor("#FFFFFF"));
            btnVN.setBackgroundColor(Color.parseColor("#282E2D"));
            btnVN.setTextColor(Color.parseColor("#A39F9F"));
            arrayList.clear();
            loadImage();
            // Setting selected after loading still works: cells are inflated in the grid's next
            // layout pass, after this listener returns, by which time selected is already
            // "capcut".
            selected = "capcut";
        });
        btnVN.setOnClickListener(view1 -> {
            btnVN.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.two_color));
            btnVN.setTextColor(Color.parseColor("#FFFFFF"));
            btnCapCut.setBackgroundColor(Color.parseColor("#282E2D"));
            btnCapCut.setTextColor(Color.parseColor("#A39F9F"));
            arrayList.clear();
            loadVNImage();
            // Same order as the other tab; the new adapter inflates vn_item cells only in the next
            // layout pass, when selected already reads "vn".
            selected = "vn";
        });

        return view;
    }

    /**
     * Deletes one entry from "Favorites_Cap", the store the capcut tab lists; an absent key
     * changes nothing.
     */
    private void removeFavoriteItem(String imageUrl) {
        SharedPreferences preferences = requireActivity().getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(imageUrl);
        editor.apply();
    }

    /**
     * Same as removeFavoriteItem, but for the "Favorites" store behind the vn tab.
     */
    private void removeVNFavoriteItem(String imageUrl) {
        SharedPreferences preferences = requireActivity().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(imageUrl);
        editor.apply();
    }

    /**
     * Rebuilds the capcut tab from "Favorites_Cap": each entry that parses becomes a row, and an
     * empty result hides the grid and shows noPresets instead.
     */
    private void loadImage() {

        // Both views are reset first, so a tab that was empty before shows its grid again once it
        // has entries.
        noPresets.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        arrayList = new ArrayList<>();

        SharedPreferences preferences = requireActivity().getSharedPreferences("Favorites_Cap", Context.MODE_PRIVATE);
        // Retrieve all the key-value pairs from the SharedPreferences
        Map<String, ?> favoriteItems = preferences.getAll();

        // Iterate over the favorite items
        for (Map.Entry<String, ?> entry : favoriteItems.entrySet()) {
            String imageUrl = entry.getKey();
            // A value that doesn't parse, or lacks one of the four names read below, throws inside
            // this entry's own try, so only that entry is skipped and the rest still load.
            String favoriteObjectString = entry.getValue().toString();

            try {
                // Parse the JSON object string into a JSONObject
                JSONObject favoriteObject = new JSONObject(favoriteObjectString);
                String imageTitle = favoriteObject.getString("imgTitle");
                String videoURL = favoriteObject.getString("videoUrl");
                String tempLink = favoriteObject.getString("tempLink");
                String how_to_use = favoriteObject.getString("how_to_use");

                // Create a HashMap to store the item details
                HashMap<String, String> hashMap = new HashMap<>();
                // Stored names map back to row keys: imgTitle to title, videoUrl to video,
                // tempLink to link, and the preference key itself becomes image.
                hashMap.put("image", imageUrl);
                hashMap.put("title", imageTitle);
                hashMap.put("video", videoURL);
                hashMap.put("link", tempLink);
                hashMap.put("how_to_use", how_to_use);

                arrayList.add(hashMap);

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        // The adapter is replaced only when there are rows; with none, the previous adapter stays
        // set but the grid is hidden.
        if (arrayList.size() > 0) {
            MyAdapter myAdapter = new MyAdapter();
            recyclerView.setAdapter(myAdapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);

        } else {
            recyclerView.setVisibility(View.GONE);
            noPresets.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Same steps as loadImage, but over the "Favorites" store, whose entries must use the same
     * four JSON names.
     */
    private void loadVNImage() {
        noPresets.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        arrayList = new ArrayList<>();

        SharedPreferences preferences = requireActivity().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
        // Retrieve all the key-value pairs from the SharedPreferences
        Map<String, ?> favoriteItems = preferences.getAll();

        // Iterate over the favorite items
        for (Map.Entry<String, ?> entry : favoriteItems.entrySet()) {
            String imageUrl = entry.getKey();
            String favoriteObjectString = entry.getValue().toString();

            try {
                // Parse the JSON object string into a JSONObject
                JSONObject favoriteObject = new JSONObject(favoriteObjectString);
                String imageTitle = favoriteObject.getString("imgTitle");
                String videoURL = favoriteObject.getString("videoUrl");
                String tempLink = favoriteObject.getString("tempLink");
                String how_to_use = favoriteObject.getString("how_to_use");

                // Create a HashMap to store the item details
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("image", imageUrl);
                hashMap.put("title", imageTitle);
                hashMap.put("video", videoURL);
                hashMap.put("link", tempLink);
                hashMap.put("how_to_use", how_to_use);

                arrayList.add(hashMap);

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        if (arrayList.size() > 0) {
            MyAdapter myAdapter = new MyAdapter();
            recyclerView.setAdapter(myAdapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);

        } else {
            recyclerView.setVisibility(View.GONE);
            noPresets.setVisibility(View.VISIBLE);

        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // selected picks the cell layout at inflation time: "vn" gives vn_item and any other
            // value gives preset_item.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(selected.equals("vn") ? R.layout.vn_item :  R.layout.preset_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            animateItem(holder.itemView);

            hashMap = arrayList.get(position);
            imageUrl = hashMap.get("image");
            String title = hashMap.get("title");

            // findViewById returns null when the inflated layout has no view with that id, so the
            // title is set only when the view exists, and hidden when the title is empty.
            if (holder.tvTittle != null ) {
                if (title != null && !title.isEmpty()) {
                    holder.tvTittle.setVisibility(View.VISIBLE);
                    holder.tvTittle.setText(title);
                } else {
                    holder.tvTittle.setVisibility(View.GONE);
                }
            }

            if (imageUrl != null && !imageUrl.isEmpty()) {

                    Glide.with(requireContext())
                            .load(imageUrl)
                            .into(holder.favImageItem);

            } else {
                // Clearing stops a recycled cell from keeping the previous row's image.
                Glide.with(requireContext()).clear(holder.favImageItem);
            }

            holder.favImageItem.setOnClickListener(v -> {

                // Read at tap time, so the row is right even after removals have shifted
                // positions.
                int position1 = holder.getAdapterPosition();
                HashMap<String, String> hashMap1 = arrayList.get(position1);
                String videoUrl = hashMap1.get("video");
                String tempLink = hashMap1.get("link");
                String image = hashMap1.get("image");
                String how_to_use = hashMap1.get("how_to_use");

                Intent intent;
                // The tab value decides the screen: "capcut" opens CapCutPreviewActivity, and a
                // value without "capcut", such as "vn", opens VnPreviewActivity.
                if(selected.isEmpty() || !selected.contains("capcut")){
                    intent = new Intent(v.getContext(), VnPreviewActivity.class);
                } else {
                    intent = new Intent(v.getContext(), CapCutPreviewActivity.class);
                }

                intent.putExtra("video", videoUrl);
                intent.putExtra("image", image);
                intent.putExtra("tempLink", tempLink);
                intent.putExtra("how_to_use", how_to_use);


                v.getContext().startActivity(intent);
            });

            // All rows here come from a favorites store, so the heart is drawn red on each bind.
            holder.favourite_icon.setColorFilter(ContextCompat.getColor(Objects.requireNonNull(requireActivity()), R.color.red));
            holder.favourite_icon.setOnClickListener(v -> {
                // Both branches end in the same dialog. Holders start with isFavorite false, so
                // the first tap also turns the heart red and sets the flag before asking.
                if (selected.isEmpty() || !selected.contains("capcut")) {
                    // Ask before removing the item from SharedPreferences and ArrayList
                    if (holder.isFavorite) {
                        showRemoveVNFavoriteDialog(holder);


                    } else {

                        holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.red));
                        holder.isFavorite = true;
                        showRemoveVNFavoriteDialog(holder);
                    }
                } else {
                    // Ask before removing the item from SharedPreferences and ArrayList
                    if (holder.isFavorite) {
                        showRemoveFavoriteDialog(holder);


                    } else {

                        holder.favourite_icon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.red));
                        holder.isFavorite = true;
                        showRemoveFavoriteDialog(holder);
                    }

                }
            });
        }

        /**
         * Same grow-in as the search screen: scale from 0 to 1 over 600 ms on each bind.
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

        /**
         * On "Yes", reads the position at that moment, then removes the entry from the store, from
         * arrayList and from the adapter, all with that same index. notifyItemRemoved animates the
         * gap without rebinding the other rows; with the last row gone, noPresets shows.
         */
        private void showRemoveFavoriteDialog(MyViewHolder holder) {

            AlertDialog.Builder removeDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Remove Favorite")
                    .setMessage("Do you want to remove this item from favorites?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // Remove item from shared preferences and ArrayList
                        int position1 = holder.getAdapterPosition();
                        // An earlier dialog for this row has removed it already.
                        if (position1 == RecyclerView.NO_POSITION) {
                            return;
                        }
                        String imageUrl = arrayList.get(position1).get("image");
                        removeFavoriteItem(imageUrl);
                        arrayList.remove(position1);
                        // Example: with rows A, B, C and B removed at index 1, the list becomes A,
                        // C, and C's holder then reports position 1 for its next tap.
                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemRemoved(position1);
                        if (arrayList.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            noPresets.setVisibility(View.VISIBLE);
                        }
                    })
                    .setNegativeButton("No", null);

            removeDialog.show();
        }

        /**
         * Same flow as showRemoveFavoriteDialog, but deletes from the "Favorites" store through
         * removeVNFavoriteItem.
         */
        private void showRemoveVNFavoriteDialog(MyViewHolder holder) {
            // Show dialog to confirm removing item from favorites
            AlertDialog.Builder removeDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Remove Favorite")
                    .setMessage("Do you want to remove this item from favorites?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // Remove item from shared preferences and ArrayList
                        int position1 = holder.getAdapterPosition();
                        // An earlier dialog for this row has removed it already.
                        if (position1 == RecyclerView.NO_POSITION) {
                            return;
                        }
                        String imageUrl = arrayList.get(position1).get("image");
                        removeVNFavoriteItem(imageUrl);
                        arrayList.remove(position1);
                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemRemoved(position1);
                        if (arrayList.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            noPresets.setVisibility(View.VISIBLE);
                        }
                    })
                    .setNegativeButton("No", null);

            removeDialog.show();
        }

        @Override
        public int getItemCount() {
            // Reads the field at call time, so it follows both removals from the list and the list
            // swaps the loaders make.
            return arrayList.size();
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView favImageItem, favourite_icon;
            TextView tvTittle;
            /**
             * False on each new holder; only the heart listener sets it, and a rebind does not
             * reset it.
             */
            boolean isFavorite;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                favImageItem = itemView.findViewById(R.id.ImageItem);
                favourite_icon = itemView.findViewById(R.id.favourite_icon);
                tvTittle = itemView.findViewById(R.id.tvTittle);

                isFavorite = false;
            }
        }
    }
}
