/*
 * Drives a RecyclerView strip of photos with an "add new photo" tile fixed at position 0, followed
 * by the photos. A click on the tile runs the Runnable given to the constructor. Clicks on a photo
 * or its remove icon go to the DamagesHistoryLayout.ViewListener set through
 * setDamageHistoryListener. setNewItems stores scaled-down copies of the given bitmaps, each 300
 * pixels wide, and refreshes the whole strip. Adapter position p greater than zero shows photo p -
 * 1.
 */
package com.tallemex.instacar.views.adapters;

import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tallemex.instacar.R;
import com.tallemex.instacar.views.DamagesHistoryLayout;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {

    /**
     * Scaled copies built by setNewItems; index i appears at adapter position i + 1.
     */
    private ArrayList<Bitmap> items;
    private Runnable onAddNewPhotoClicked;
    /**
     * Needs to be set before a photo or its remove icon is clicked, since those handlers call it
     * directly.
     */
    private DamagesHistoryLayout.ViewListener damageHistoryListener;

    /**
     * Every row holds both the add tile and the photo section; binding shows one section and hides
     * the other.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView damageImageView;
        AppCompatImageView removeImageView;
        RelativeLayout addNewRelativeLayout;
        RelativeLayout photoRelativeLayout;

        ViewHolder(View itemView) {
            super(itemView);
            damageImageView = (AppCompatImageView) itemView.findViewById(R.id.row_bitmap_photo_photo_imageview);
            removeImageView = (AppCompatImageView) itemView.findViewById(R.id.row_bitmap_photo_remove_photo_imageview);
            addNewRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.row_bitmap_photo_add_new_relative_layout);
            photoRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.row_bitmap_photo_photo_relative_layout);
        }
    }

    public PhotosAdapter(Runnable onAddNewPhotoClicked) {
        this.onAddNewPhotoClicked = onAddNewPhotoClicked;
        // An empty list means getItemCount is 1, so only the add tile shows.
        this.items = new ArrayList<>();
    }

    @Override
    public PhotosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bitmap_photo, parent, false);
        return new PhotosAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotosAdapter.ViewHolder holder, final int position) {
        // Position 0 is the "add new photo" tile; photos follow from position 1
        if (position == 0) {
            holder.addNewRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddNewPhotoClicked.run();
                }
            });
            holder.addNewRelativeLayout.setVisibility(View.VISIBLE);
            holder.photoRelativeLayout.setVisibility(View.GONE);
        } else {
            holder.removeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the photo's list index, so a tap at adapter position 3 removes photo
                    // 2.
                    getDamageHistoryListener().onRemovePhotoClicked(position - 1);
                }
            });
            holder.damageImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDamageHistoryListener().onNewPhotoClicked(position);
                }
            });
            // Subtract one because the add tile occupies position 0.
            holder.damageImageView.setImageBitmap(items.get(position - 1));
            // Both visibilities are set on every bind because a holder can be reused for either
            // the tile or a photo.
            holder.addNewRelativeLayout.setVisibility(View.GONE);
            holder.photoRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile.
        return items.size() + 1;
    }

    public void setNewItems(ArrayList<Bitmap> newItems) {
        // Null is treated as an empty list, which clears the photos and leaves only the tile.
        if (newItems == null) {
            newItems = new ArrayList<>();
        }
        // A fresh list, so previously scaled bitmaps are dropped and the caller's list is not
        // kept.
        items = new ArrayList<>();
        for (Bitmap item : newItems) {
            int width = item.getWidth();
            int height = item.getHeight();
            int newWidth = 300;
            // The aspect ratio is kept with integer arithmetic that truncates: a 1200x900 photo
            // becomes 300x225, and a 1000x333 photo becomes 300x99.
            int newHeight = newWidth * height / width;
            // Passing false turns off bilinear filtering for the scaled copy.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(item, newWidth, newHeight, false);
            items.add(resizedBitmap);
        }
        // The whole strip is refreshed, since any item and the item count may have changed.
        notifyDataSetChanged();
    }

    public DamagesHistoryLayout.ViewListener getDamageHistoryListener() {
        return damageHistoryListener;
    }

    public void setDamageHistoryListener(DamagesHistoryLayout.ViewListener damageHistoryListener) {
        this.damageHistoryListener = damageHistoryListener;
    }
}
