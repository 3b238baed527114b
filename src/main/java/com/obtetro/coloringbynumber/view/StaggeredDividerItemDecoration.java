package com.obtetro.coloringbynumber.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * Spacing for a staggered grid: each item gets half the spacing on every side, so two neighbours
 * are one spacing apart.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public StaggeredDividerItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
		outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
	}
}
