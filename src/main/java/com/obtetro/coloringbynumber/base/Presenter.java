package com.obtetro.coloringbynumber.base;

/**
 * Contract to attach, detach and check a view of type T.
 */
public interface Presenter<T extends MvpView> {

    boolean isViewAttached();

    void attachView(T view);

    void detachView();

}
