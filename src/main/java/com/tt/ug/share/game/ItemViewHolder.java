/*
 * Holds the icon and label views of one channel cell, looked up by id once when the cell is
 * created so binding reuses them.
 */
package com.tt.ug.share.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;

    public TextView label;

    public ItemViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.icon);
        label = itemView.findViewById(R.id.text);
    }
}
