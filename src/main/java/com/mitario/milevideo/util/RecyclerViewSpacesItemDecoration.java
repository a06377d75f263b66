/*
 * Item decoration that gives each row, the last one included, a fixed bottom offset in pixels. The
 * other sides keep RecyclerView's zero offsets, and callers convert any dp value before passing it
 * in.
 */
package com.mitario.milevideo.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space in pixels below every list item.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public RecyclerViewSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
