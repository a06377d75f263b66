// Stand-in for the video pager library's VideoPlayRecyclerView (com.lmx.library.media): a vertical, one page at a
// time RecyclerView that calls onPageSelected when a new page settles, the first one included.
package com.lmx.library.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VideoPlayRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private VideoPlayAdapter<?> adapter;
    private int currentPosition = RecyclerView.NO_POSITION;

    public VideoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public VideoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkPage();
                }
            }
        });
        // After each layout (first items, data changes) the settled page is checked once the layout is done.
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> recyclerView.post(this::checkPage));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(VideoPlayAdapter<?> adapter) {
        this.adapter = adapter;
        currentPosition = RecyclerView.NO_POSITION;
        recyclerView.setAdapter(adapter);
    }

    private void checkPage() {
        if (adapter == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            return;
        }
        int position = layoutManager.getPosition(view);
        if (position != currentPosition) {
            currentPosition = position;
            adapter.onPageSelected(position, view);
        }
    }
}
