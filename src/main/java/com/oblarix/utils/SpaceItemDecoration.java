/*
 * Gives every RecyclerView item the same spacing on all four sides, so neighbouring items sit
 * twice that apart: spacing 8 px leaves 16 px between items and 8 px at the edges.
 */
package com.oblarix.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * getDimensionPixelSize converts the dimension resource to whole pixels.
     */
    public SpaceItemDecoration(Context context, int resId) {
        this(context.getResources().getDimensionPixelSize(resId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
    }
}
