/*
 * Adds the same fixed pixel gap around every RecyclerView item; the gap sizes come either directly
 * as pixels or from dimension resources that the second constructor converts to pixels before
 * delegating to the first.
 */
package com.veltavan.Views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceVertical;
    private int spaceHorizontal;
    private Context mContext = null;

    public SpacesItemDecoration(int spaceVertical, int spaceHorizontal) {
        this.spaceVertical = spaceVertical;
        this.spaceHorizontal = spaceHorizontal;
    }

    public SpacesItemDecoration(Context context, int vertical, int horizontal) {
        // Both arguments are dimension resource ids; getDimensionPixelSize turns each into whole
        // pixels for the current screen density.
        this(context.getResources().getDimensionPixelSize(vertical), context.getResources().getDimensionPixelSize(horizontal));
        this.mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Left and right get spaceVertical while top and bottom get spaceHorizontal, so (8, 4)
        // gives 8px at both sides and 4px above and below.
        outRect.set(spaceVertical,spaceHorizontal,spaceVertical,spaceHorizontal);
    }

}
