package com.obtetro.coloringbynumber.base;

/**
 * Empty marker interface that bounds the view type a Presenter accepts.
 */
public interface MvpView {
}
