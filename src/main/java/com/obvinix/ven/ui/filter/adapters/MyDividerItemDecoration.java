/*
 * Adds equal padding around every RecyclerView item: the dp spacings given at construction are
 * converted to pixels once, and each offset request splits them evenly between opposite sides.
 */
package com.obvinix.ven.ui.filter.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DimenUtil;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpacing;
    public int verticalSpacing;

    public MyDividerItemDecoration(int horizontalDp, int verticalDp) {
        // Converted to pixels here so getItemOffsets does no conversion for each item.
        this.horizontalSpacing = DimenUtil.dp2px(horizontalDp);
        this.verticalSpacing = DimenUtil.dp2px(verticalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Half of the spacing on each side, so adjacent items add up to the full gap
        int horizontal = this.horizontalSpacing;
        // Integer division drops an odd pixel: a spacing of 5px gives 2 per side, so neighbouring
        // items end up 4px apart.
        outRect.left = horizontal / 2;
        outRect.right = horizontal / 2;
        int vertical = this.verticalSpacing;
        outRect.top = vertical / 2;
        outRect.bottom = vertical / 2;
    }
}
