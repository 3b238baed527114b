/*
 * Item decoration that spaces grid cells evenly, either with the outer edges included or only
 * between cells. In edge mode, vertical space goes above the first row and below every item.
 * Otherwise it goes above every row but the first, and only while top is true. The five-argument
 * constructor adds header handling keyed on dataSize.
 */
package com.obtetro.coloringbynumber.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spanCount;
	private int spacing;
	private boolean includeEdge;

	private int dataSize;
	private boolean isHeader;
	/**
	 * Defaults to true; only the four-argument constructor can change it.
	 */
	private boolean top = true;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
		this.dataSize = 0;
		this.isHeader = false;
	}

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean top) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
		this.dataSize = 0;
		this.isHeader = false;
		this.top = top;
	}

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge,int dataSize, boolean isHeader) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
		this.dataSize = dataSize;
		this.isHeader = isHeader;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);

		// Position 0 and position dataSize get no offsets. Every other position is shifted back
		// by one before the column is worked out.
		if (isHeader) {
			if (position == 0) {
				return;
			} else if (position == this.dataSize) {
				return;
			} else {
				position--;
			}
		}
		int column = position % spanCount;
		if (includeEdge) {
			// Example with spanCount 3 and spacing 30: columns get left/right offsets of 30/10,
			// 20/20 and 10/30. Outer edges get the full 30, and adjacent cells sum to 30.
			outRect.left = spacing - column * spacing / spanCount;
			outRect.right = (column + 1) * spacing / spanCount;
			// Only the first row gets a top gap. Together with every item's bottom gap, this puts
			// exactly one spacing between rows.
			if (position < spanCount) {
				outRect.top = spacing;
			}
			outRect.bottom = spacing;
		} else {
			outRect.left = column * spacing / spanCount;
			outRect.right = spacing - (column + 1) * spacing / spanCount;
			// The gap goes above every row except the first, so no spacing shows along the top
			// edge.
			if (top && position >= spanCount) {
				outRect.top = spacing;
			}
		}
	}
}
