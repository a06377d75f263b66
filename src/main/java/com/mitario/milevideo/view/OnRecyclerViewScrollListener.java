/*
 * Abstract scroll listener for paged lists. Only when a scroll settles to idle does it ask the
 * linear layout manager whether the last position is visible; with 10 items that is position 9. An
 * empty list or a layout manager that is not linear never triggers onBottom, and every later
 * scroll that stops at the bottom triggers it again.
 */
package com.mitario.milevideo.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onBottom() when a scroll comes to rest with the last item of the list in view.
 */
public abstract class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onBottom();

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager instanceof LinearLayoutManager
                && manager.getItemCount() > 0
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            onBottom();
        }
    }
}
