/*
 * Adds horizontal gaps to the cells of a RecyclerView row: the first cell gets the edge margin on
 * its left, every other cell's left stays untouched, and each cell gets the between-item space on
 * its right except the last, which gets the edge margin.
 */
package com.tt.ug.share.game;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spaceBetween;
    private int edgeSpace;

    public GridSpacingDecoration(int spaceBetween, int edgeSpace) {
        this.spaceBetween = spaceBetween;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object tag = view.getTag();
        // Views without an ItemViewHolder tag get no offsets; the adapter sets this tag while
        // binding.
        if(!(tag instanceof ItemViewHolder)) return;

        int pos = ((ItemViewHolder)tag).getPosition();

        if(pos == 0){
            outRect.left = edgeSpace;
        }

        if(pos != state.getItemCount() - 1){
            outRect.right = spaceBetween;
        }else{
            outRect.right = edgeSpace;
        }
    }
}
