/*
 * Item decoration that splits horizontal spacing across grid columns so each cell gets the same
 * left-plus-right gap and the outer edges get none. With isHeader set, position 0 gets no offsets
 * and later positions shift down by one before the column is computed.
 */
package com.obtetro.coloringbynumber.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

	private int spanCount;
	private int spacing;
	private boolean isHeader;

	public GridItemDecoration(int spanCount, int spacing) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.isHeader = false;
	}

	public GridItemDecoration(int spanCount, int spacing, boolean isHeader) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.isHeader = isHeader;
	}

	@Override
	public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (isHeader) {
			if (position == 0) {
				return;
			} else {
				position--;
			}
		}
		int column = position % spanCount;
		// Example with spanCount 3 and spacing 30: columns get left/right offsets of 0/20, 10/10
		// and 20/0. Each cell loses 20 px, and neighbors sum to 30.
		outRect.left = column * spacing / spanCount;
		outRect.right = spacing - (column + 1) * spacing / spanCount;
	}
}
