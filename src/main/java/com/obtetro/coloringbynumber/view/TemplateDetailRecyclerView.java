/*
 * Each time scrolling settles, reports the adapter position of the first visible item and that
 * item's left edge, so a listener can save the scroll spot. setLayoutManager and setAdapter keep
 * typed references used in that calculation.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.tools.LogUtil;

public class TemplateDetailRecyclerView extends RecyclerView {
    private AdapterTemplateDetail mAdapterTemplateDetail;
    private LinearLayoutManager mLinearLayoutManager;

    private int itemPosition;
    private int offset;
    private ScrollStateListener mIOnScrollStateChanged;

    public ScrollStateListener getIOnScrollStateChanged() {
        return mIOnScrollStateChanged;
    }

    public void setIOnScrollStateChanged(ScrollStateListener IOnScrollStateChanged) {
        this.mIOnScrollStateChanged = IOnScrollStateChanged;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        try {
            // A manager that is not a LinearLayoutManager fails the cast and is logged. The field
            // then keeps what it held before, and null casts to null.
            mLinearLayoutManager = (LinearLayoutManager) layout;
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==template==layout", e.getMessage());
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        try {
            // The same rule holds for the adapter: a failed cast leaves the previous reference in
            // place.
            mAdapterTemplateDetail = (AdapterTemplateDetail) adapter;
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==template==detail", e.getMessage());
        }
    }

    public TemplateDetailRecyclerView(Context context) {
        this(context,null);
    }

    public TemplateDetailRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TemplateDetailRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (mLinearLayoutManager != null && mAdapterTemplateDetail != null) {
                itemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // NO_POSITION (-1), e.g. for an empty list, is reported as 0.
                if (itemPosition == RecyclerView.NO_POSITION) {
                    itemPosition = 0;
                }

                View firstVisibleItemView = mLinearLayoutManager.getChildAt(0);
                if (firstVisibleItemView != null) {
                    // This is the left edge of the first child, negative when it is partly
                    // scrolled off. E.g. item 3 with left -120 is reported as onPositionChanged(3,
                    // -120).
                    offset = firstVisibleItemView.getLeft();
                }
            }

            // The listener hears every idle state, even without a manager or adapter, and then
            // gets the last stored values (0 and 0 before any).
            if (mIOnScrollStateChanged != null) {
                mIOnScrollStateChanged.onPositionChanged(itemPosition, offset);
            }
        }
    }

    public interface ScrollStateListener {
        void onPositionChanged(int index,int offset);
    }
}
