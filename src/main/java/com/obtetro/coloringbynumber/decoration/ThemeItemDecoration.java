/*
 * Adds grid gutters to a list backed by the given item list, which is indexed directly by adapter
 * position, so header views are not expected. The first item of type 5 or above that gets measured
 * fixes firstPosition, and the columns are counted from there.
 */
package com.obtetro.coloringbynumber.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.database.ThemeMultipleItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThemeItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    private int spacing;
    private int firstPosition = -1;
    private List<ThemeMultipleItem> data;
    private int spanCount;
    
    public ThemeItemDecoration(int spanCount, int margin, int spacing, List<ThemeMultipleItem> data) {
        this.margin = margin;
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.data = data;
    }
    
    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound report NO_POSITION; indexing data with it would
        // throw.
        if (childAdapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (data.get(childAdapterPosition).getItemType() >= 5) {
            if (firstPosition == -1) {
                firstPosition = childAdapterPosition;
            }
            
            // Example: spanCount 3 and firstPosition 2; position 5 gives 3 % 3 == 0, so it starts
            // a row with the margin on its left and half the spacing on its right.
            if ((childAdapterPosition - firstPosition) % spanCount == 0) {
                outRect.set(margin, 0, spacing / 2, spacing);
            } else {
                outRect.set(spacing / 2, 0, margin, spacing);
            }
        }
    }
    
    /**
     * Clearing firstPosition lets the next measured grid item re-anchor the columns against the
     * new list.
     */
    public void setData(List<ThemeMultipleItem> data) {
        this.data = data;
        this.firstPosition = -1;
    }
}
