package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Stand-in for zhpan's BannerViewPager (com.zhpan.bannerview), which Maven Central doesn't serve.
 * Written from this app's callers: a ViewPager2 that shows the adapter's pages and, with auto-play
 * on, turns to the next page at an interval, back to the first after the last, while the lifecycle
 * it is given is resumed. It draws no page indicator.
 */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {
    private static final long INTERVAL_MS = 3000;

    private final ViewPager2 pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = this::turnPage;
    private BaseBannerAdapter<T, VH> adapter;
    private boolean autoPlay;
    private boolean resumed = true;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Pages turn with ViewPager2's own smooth scroll. */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        return this;
    }

    /** No indicator is drawn. */
    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        return this;
    }

    public BannerViewPager<T, VH> setOrientation(int orientation) {
        pager.setOrientation(orientation);
        return this;
    }

    /** Pages turn only while this lifecycle is resumed. */
    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) {
        resumed = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                resumed = true;
                schedule();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                resumed = false;
                handler.removeCallbacks(turnPage);
            }
        });
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    public void create(List<T> data) {
        adapter.setData(data);
        pager.setAdapter(adapter);
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(turnPage);
        if (autoPlay && resumed && adapter != null && adapter.getItemCount() > 1) {
            handler.postDelayed(turnPage, INTERVAL_MS);
        }
    }

    private void turnPage() {
        int next = (pager.getCurrentItem() + 1) % adapter.getItemCount();
        pager.setCurrentItem(next, next != 0);
        schedule();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
