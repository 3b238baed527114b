/*
 * Reports the start, success or failure of an asynchronous load step.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

public interface LoadCallback {
    void onStart();
    void onSuccess();
    void onFail();
}
