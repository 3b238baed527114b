/*
 * Sets horizontal spacing for items in a two-column RecyclerView, swapping the larger and smaller
 * side margins between columns. No offsets go to adapter position 0, to position 1 when vote mode
 * is on, or to the last position. size must be kept current through setDataSize, or the last item
 * is not detected.
 */
package com.obtetro.coloringbynumber.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.paint.number.color.draw.R;

import org.jetbrains.annotations.NotNull;

public class BestWeekItemDecoration extends RecyclerView.ItemDecoration {


    private int leftSpacing, rightSpacing, size;
    private int spacing, spanCount = 2;
    private boolean isVote;

    public BestWeekItemDecoration(int size) {
        this.size = size;
        // The outer margin comes from dp_20 and the inner margin from dp_8, each read once from
        // application resources.
        leftSpacing = (int) AppUtils.getApplication().getResources().getDimension(R.dimen.dp_20);
        rightSpacing = (int) AppUtils.getApplication().getResources().getDimension(R.dimen.dp_8);

    }


    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        int mPosition = parent.getChildAdapterPosition(view);
        if (mPosition == 0) {
            return;
        }
        if (mPosition == 1 && isVote) {
            return;
        }
        if (mPosition == size - 1) {
            return;
        }
        // Vote mode shifts the parity by one. Without vote, position 1 is odd and gets leftSpacing
        // on the left and rightSpacing on the right; with vote, position 2 becomes 3 and gets the
        // same.
        int position = isVote ? mPosition + 1 : mPosition;
        // A NO_POSITION of -1 gives -1 % 2 == -1 in Java, so it takes the else branch.
        if (position % spanCount == 1) {
            outRect.left = leftSpacing;
            outRect.right = rightSpacing;
        } else {
            outRect.left = rightSpacing;
            outRect.right = leftSpacing;
        }

    }

    public void setDataSize(int size) {
        this.size = size;
    }

    public void setVote(boolean vote) {
        isVote = vote;
    }

}
