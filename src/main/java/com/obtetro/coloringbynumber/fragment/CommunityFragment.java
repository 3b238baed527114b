/*
 * A placeholder tab that only inflates its layout; its init steps and scrollToTop do nothing, and
 * it keeps the lazy init of BaseFragment.
 */
package com.obtetro.coloringbynumber.fragment;

import com.paint.number.color.draw.R;

public class CommunityFragment extends BaseFragment {

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void scrollToTop() {

    }
}
