// Stand-in for Groupie (com.xwray.groupie): the view holder of an item's row; it hands clicks on
// the row to the adapter's listener.
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {
    private Item item;

    public GroupieViewHolder(View rootView) {
        super(rootView);
    }

    public void bind(Item item, OnItemClickListener onItemClickListener) {
        this.item = item;
        if (onItemClickListener != null && item.isClickable()) {
            itemView.setOnClickListener(v -> onItemClickListener.onItemClick(this.item, v));
        } else {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
    }

    public Item getItem() {
        return item;
    }
}
