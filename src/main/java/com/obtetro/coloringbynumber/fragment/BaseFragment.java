/*
 * Base fragment that inflates its layout only once and runs initPresenter, initView and initData
 * in that order. By default the work is lazy and runs in the first onResume only, guarded by
 * isInit. Subclasses whose needLazyInit returns false get it in onViewCreated instead. Subclasses
 * supply the layout id, the two abstract init steps and scrollToTop.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * description: BaseFragment base class for all base fragment
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * Kept when the view is recreated, so onCreateView returns the same view instead of inflating
     * a new one.
     */
    protected View contentView;
    /**
     * Set once the init steps have run, which stops later onResume calls from running them again.
     */
    protected boolean isInit;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutResID(), container, false);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needLazyInit()) {
            if (!isInit) {
                // The flag is set before the steps run, so a step that fails cannot cause them to
                // run again on the next resume.
                isInit = true;
                initPresenter();
                initView();
                initData();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This path has no isInit check, so the init steps run again each time the view is
        // created.
        if (!needLazyInit()) {
            initPresenter();
            initView();
            initData();
            isInit = true;
        }
    }


    protected void initPresenter() {
    }

    protected abstract int getLayoutResID();

    protected abstract void initView();

    protected abstract void initData();

    public boolean needLazyInit() {
        return true;
    }

    public abstract void scrollToTop();
}
