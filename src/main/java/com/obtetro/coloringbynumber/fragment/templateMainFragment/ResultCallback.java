/*
 * Reports a failure, or a success that carries an init flag.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

public interface ResultCallback {
    void onSuccess(boolean isInit);
    void onFail();
}
