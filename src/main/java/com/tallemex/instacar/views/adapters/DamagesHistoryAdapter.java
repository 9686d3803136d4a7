/*
 * Shows damage history photos in a RecyclerView, loading each photo from its URL into a row and
 * reporting a tap by its position to a DamagesHistoryLayout listener. setNewItems replaces the
 * whole list and redraws it.
 */
package com.tallemex.instacar.views.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallemex.instacar.R;
import com.tallemex.instacar.pojos.DamageHistoryPhoto;
import com.tallemex.instacar.views.DamagesHistoryLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DamagesHistoryAdapter extends RecyclerView.Adapter<DamagesHistoryAdapter.ViewHolder> {

    private ArrayList<DamageHistoryPhoto> items = new ArrayList<>();
    private DamagesHistoryLayout.ViewListener damageHistoryListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_damage_history_photo, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ImageLoader.getInstance().displayImage(items.get(position).getPhotoUrl(), holder.damageImageView);

        holder.damageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after binding; the position
                // reported is the one captured when the row was bound.
                getDamageHistoryListener().onExistingPhotoClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setNewItems(ArrayList<DamageHistoryPhoto> damages) {

        // Keeps the given list itself, and a null argument becomes an empty list so that
        // getItemCount and binding never see null.
        this.items = damages != null ? damages : new ArrayList<DamageHistoryPhoto>();

        notifyDataSetChanged();
    }

    public DamagesHistoryLayout.ViewListener getDamageHistoryListener() {
        return damageHistoryListener;
    }

    public void setDamageHistoryListener(DamagesHistoryLayout.ViewListener damageHistoryListener) {
        this.damageHistoryListener = damageHistoryListener;
    }


    /**
     * Holds the row's image view, looked up once when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView damageImageView;

        ViewHolder(View itemView) {
            super(itemView);

            damageImageView = (AppCompatImageView) itemView
                    .findViewById(R.id.row_damage_history_photo_imageview);
        }
    }
}
