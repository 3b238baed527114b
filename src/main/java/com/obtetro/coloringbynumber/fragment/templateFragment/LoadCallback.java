/*
 * Reports the three stages of an asynchronous load: start, success with its results, or failure.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

public interface LoadCallback<T> {
    void onStart();

    void onSuccess(T results);

    void onFail();
}
