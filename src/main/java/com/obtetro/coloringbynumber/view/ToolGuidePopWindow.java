/*
 * A fragment that walks the user through four painting tips, each a title paired with a ViewPager
 * page showing a GuideVideoFragment. A step icon fades in after a delay. Each tap on it hides the
 * icon, logs the step, advances currentIndex and pages forward, then schedules either the icon
 * again or, on the last tip, the next text. All delayed work goes through one Handler so that
 * dismiss and onDestroyView can cancel it together. dismiss only reports completion; it does not
 * remove the fragment.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.fragment.GuideVideoFragment;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.paint.number.color.draw.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ToolGuidePopWindow extends Fragment {

    private List<String> mToolList;

    private View mIvStep;

    private ViewPager mViewPager;

    private ImageView mIvClose;

    private TextView mTitle;

    private TextView mNextView;

    /**
     * Bound to the looper of the thread that creates the fragment; every delayed show is posted
     * here.
     */
    private Handler mHandler = new Handler();

    /**
     * Stays false when the fragment has no arguments; in that case analytics report "firstshow"
     * and the close button keeps its layout visibility.
     */
    private boolean showCloseBtn;

    /**
     * Index of the current tip, 0..3, kept in step with the pager page and the mToolList entry.
     */
    private int currentIndex;

    private void eventData(String steps) {
        String type = showCloseBtn ? "tapshow" : "firstshow";
        EventUtils.track(PaintByNumberApplication.getAppContext(), "ShowGuide", "type", type, "steps", steps);
    }

    private void showStepIcon() {
        if (null != mIvStep) {
            mIvStep.setVisibility(View.VISIBLE);

            mIvStep.setAlpha(0);
            mIvStep.setScaleX(0.5f);
            mIvStep.setScaleY(0.5f);

            mIvStep.animate()
                    .alpha(1f)
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(300)
                    .start();
        }
    }

    /**
     * Unlike showStepIcon, this clears the animator listener. The end callback set in onStepClick
     * stays attached to the view's animator, and without clearing it the fade-in would end by
     * hiding the icon again.
     */
    private void showStepIconAgain() {
        if (null != mIvStep) {
            mIvStep.setVisibility(View.VISIBLE);

            mIvStep.setAlpha(0);
            mIvStep.setScaleY(0.5f);
            mIvStep.setScaleX(0.5f);

            mIvStep.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setListener(null)
                    .setDuration(300)
                    .start();
        }
    }

    private void showNextText() {
        if (null != mNextView) {
            mNextView.setVisibility(View.VISIBLE);

            mNextView.setAlpha(0);
            mNextView
                    .animate()
                    .alpha(1f)
                    .setDuration(1500)
                    .start();
        }
    }

    private void initView(View root) {
        mIvStep = root.findViewById(R.id.iv_step);
        mViewPager = root.findViewById(R.id.view_pager);
        mIvClose = root.findViewById(com.beizi.ad.R.id.iv_close);
        mTitle = root.findViewById(com.beizi.ad.R.id.tv_title);
        mNextView = root.findViewById(R.id.tv_step);

        mToolList = new ArrayList<>();
        mToolList.add("选中数字对应区域会以深色展示");
        mToolList.add("点击数字对应区域上色");
        mToolList.add("两指打开可以放大涂色区域");
        mToolList.add("长按未涂色区域跳转到该颜色");

        currentIndex = 0;

        if (null != getArguments()) {
            // A missing key defaults to true, so only newInstance(false) hides the close button.
            showCloseBtn = getArguments().getBoolean("showCloseBtn", true);

            eventData("showUI");

            mIvClose.setVisibility(showCloseBtn ? View.VISIBLE : View.GONE);
        }

        mTitle.setText(mToolList.get(currentIndex));
        mIvClose.setOnClickListener(this::onCloseClick);
        // The do-nothing listener makes this view clickable, so taps on it are consumed here
        // instead of passing to views behind it.
        root.findViewById(R.id.view_bg).setOnClickListener((v) -> {
        });
        root.findViewById(R.id.cl_root).setOnClickListener(this::onRootClick);
        // The first step icon appears 400 * 6 = 2400 ms after the view is built.
        mHandler.postDelayed(() -> showStepIcon(), 400 * 6);

        mIvStep.setOnClickListener(this::onStepClick);
        mNextView.setOnClickListener(this::onNextClick);

        // 通过反射替换ViewPager的Scroller，以控制翻页动画时长
        try {
            // ViewPager keeps its scroller in a private field. If the lookup or assignment throws,
            // the exception is printed and the pager keeps its default page animation.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(mViewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(mViewPager, scroller);
            scroller.setDuration(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With four pages, a limit of 4 keeps every page fragment alive, so moving between tips
        // never recreates one.
        mViewPager.setOffscreenPageLimit(4);
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the visible page's fragment is
        // resumed.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), 1));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Keeps the title matched when the user swipes rather than taps; the size check
                // stops an out-of-range page from throwing.
                if (currentIndex < mToolList.size()) {
                    mTitle.setText(mToolList.get(currentIndex));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onStepClick(View v) {
        // Taps are dropped when AppUtils.isSlowDoubleTap returns true or when the index is already
        // past the last tip.
        if (AppUtils.isSlowDoubleTap() || currentIndex > 3) {
            return;
        }

        mIvStep.setScaleX(1f);
        mIvStep.setScaleY(1f);
        mIvStep.setAlpha(1f);
        // Shrinks and fades the icon over 200 ms. The end callback restores full scale and hides
        // the icon so the next fade-in starts from a known state.
        mIvStep.animate()
                .alpha(0)
                .scaleY(0.5f)
                .scaleX(0.5f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        if (null != mIvStep) {
                            mIvStep.setScaleY(1f);
                            mIvStep.setScaleX(1f);
                            mIvStep.setVisibility(View.GONE);
                            mIvStep.clearAnimation();
                        }
                    }
                })
                .start();

        // Tips 0 to 2 log close1 to close3; close4 comes only from onNextClick.
        if (currentIndex == 0) {
            eventData("close1");
        } else if (currentIndex == 1) {
            eventData("close2");
        } else if (currentIndex == 2) {
            eventData("close3");
        }

        currentIndex++;

        // A tap on tip 3 would raise the index to 4, so it is pulled back to 3 to keep
        // mToolList.get in range.
        if (currentIndex > 3) {
            currentIndex = 3;
        }

        mTitle.setText(mToolList.get(currentIndex));
        if (null != mViewPager) {
            mViewPager.setCurrentItem(currentIndex, true);
        }

        // Example: tapping on tip 2 moves to tip 3, and 15 * 160 = 2400 ms later the next text
        // appears. Earlier tips show the icon again after the same 2400 ms.
        if (currentIndex == 3) {
            mHandler.postDelayed(() -> showNextText(), 15 * 160);
        } else {
            mHandler.postDelayed(() -> showStepIconAgain(), 400 * 6);
        }
    }

    private void onNextClick(View v) {
        eventData("close4");
        dismiss();
    }


    /**
     * Creates one GuideVideoFragment per position, with the page count fixed at four to match
     * mToolList.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return GuideVideoFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onRootClick(View v) {
        dismiss();
    }

    public static ToolGuidePopWindow newInstance(boolean showCloseBtn) {

        Bundle args = new Bundle();

        ToolGuidePopWindow fragment = new ToolGuidePopWindow();
        args.putBoolean("showCloseBtn", showCloseBtn);
        fragment.setArguments(args);
        return fragment;
    }

    private ToolGuidePopWindow.OnGuideCompleteListener listener;


    /**
     * Reached from the close button, the root tap and the next text. Each call logs "quit" and
     * notifies the listener again.
     */
    public void dismiss() {
        eventData("quit");

        currentIndex = 0;

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (null != listener) {
            listener.onComplete();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pop_tool_guide, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void onDestroyView() {
        // Drops pending posts before the views go away; otherwise they would animate views from a
        // destroyed layout.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public interface OnGuideCompleteListener {
        void onComplete();
    }

    public void setCompleteListener(ToolGuidePopWindow.OnGuideCompleteListener listener) {
        this.listener = listener;
    }
}
