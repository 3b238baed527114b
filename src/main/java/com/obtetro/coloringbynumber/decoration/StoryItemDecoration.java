/*
 * Adds grid gutters to a story list whose adapter is an AdapterStory, reading each item's type
 * through that adapter. A type-1 item marks where a section starts, and for items of type 5 and
 * above the distance from that marker picks the column. firstPosition is kept across calls, so it
 * depends on the type-1 item being measured before the items after it.
 */
package com.obtetro.coloringbynumber.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.adapter.AdapterStory;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;

import org.jetbrains.annotations.NotNull;

public class StoryItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    private int spacing;
    private int firstPosition = -1;
    
    private int spanCount;
    
    public StoryItemDecoration(int spanCount, int margin, int spacing) {
        this.margin = margin;
        this.spacing = spacing;
        this.spanCount = spanCount;
    }
    
    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        
        BaseQuickAdapter baseQuickAdapter = null;
        if (parent.getAdapter() instanceof AdapterStory) {
            baseQuickAdapter = (AdapterStory) parent.getAdapter();
        }
        if (baseQuickAdapter != null) {
            // Adapter positions count header views, so the header count is subtracted to index the
            // data list.
            ThemeMultipleItem item = (ThemeMultipleItem) baseQuickAdapter.getItem(childAdapterPosition - baseQuickAdapter.getHeaderLayoutCount());
            if (item != null) {
                if (item.getItemType() == 1) {
                    firstPosition = childAdapterPosition;
                }
                if (item.getItemType() >= 5) {
                    // Example: spanCount 2, firstPosition 3 and one header; position 4 gives
                    // (4-3-1) % 2 == 0, so it takes the outer margin on the left.
                    if ((childAdapterPosition - firstPosition - baseQuickAdapter.getHeaderLayoutCount()) % spanCount == 0) {
                        outRect.set(margin, 0, spacing / 2, spacing);
                    } else {
                        outRect.set(spacing / 2, 0, margin, spacing);
                    }
                }
            }
        }
    }
}
