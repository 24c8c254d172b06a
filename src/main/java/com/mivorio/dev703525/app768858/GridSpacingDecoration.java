/*
 * Pads every RecyclerView cell by the same gap on all four sides, so two neighbouring cells end up
 * two gaps apart.
 */
package com.mivorio.dev703525.app768858;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves a thin gap around each grid cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(final Context context) {
        // One density-independent pixel converted to this screen's pixels, then truncated by the
        // cast. At density 2.0 that is 2 px; at 1.5 it is 1 px.
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
    }
}
