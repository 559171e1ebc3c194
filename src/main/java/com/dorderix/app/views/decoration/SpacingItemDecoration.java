/*
 * Sets every row's offsets from two fixed pixel sizes. The only row that is treated differently is
 * the one at adapter position 0.
 */
package com.dorderix.app.views.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the rows of a vertical list: a horizontal inset on both sides, and a vertical gap below
 * every row and above the first, so all gaps are the same.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public SpacingItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontal;
        outRect.right = horizontal;
        outRect.bottom = vertical;
        // With vertical = 16, row 0 gets 16 above and 16 below, and every later row gets 0 above
        // and 16 below, so each gap is 16 px. A view with no adapter position (NO_POSITION, -1)
        // gets no top gap.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? vertical : 0;
    }
}
