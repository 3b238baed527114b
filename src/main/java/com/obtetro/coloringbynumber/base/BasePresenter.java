/*
 * Holds the attached view only through a weak reference, so isViewAttached also turns false once
 * the view is collected. getView must only be called between attachView and detachView, since
 * detachView sets the reference to null.
 */
package com.obtetro.coloringbynumber.base;

import java.lang.ref.WeakReference;

public class BasePresenter<T extends MvpView> implements Presenter<T> {
    private WeakReference<T> viewRef;

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public T getView() {
        return viewRef.get();
    }
}
