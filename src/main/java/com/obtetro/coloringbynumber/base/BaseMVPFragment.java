/*
 * Base fragment that gets its presenter from the subclass's createPresenter in initPresenter,
 * attaches itself as that presenter's view, and detaches it in onDestroyView before the superclass
 * teardown. A null presenter is skipped at both steps.
 */
package com.obtetro.coloringbynumber.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obtetro.coloringbynumber.fragment.BaseFragment;

public abstract class BaseMVPFragment<T extends Presenter> extends BaseFragment implements MvpView {
    protected T mPresenter;

    protected abstract T createPresenter();

    /**
     * Return false to keep the presenter attached after onDestroyView.
     */
    public boolean needDetachView() {
        return true;
    }

    @Override
    protected void initPresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onAttach(@NonNull Context mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    @Override
    public void onDestroyView() {
        if (needDetachView() && mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }
}
