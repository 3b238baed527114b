/*
 * Base activity that creates and attaches its presenter before super.onCreate runs, so mPresenter
 * is already set for any setup the superclass does, and detaches it in onDestroy. createPresenter
 * may return null, and both steps then skip the presenter.
 */
package com.obtetro.coloringbynumber.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obtetro.coloringbynumber.activity.BaseActivity;

public abstract class BaseMvpActivity<T extends Presenter> extends BaseActivity implements MvpView {
    protected T mPresenter;

    protected abstract T createPresenter();

    private void initPresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
