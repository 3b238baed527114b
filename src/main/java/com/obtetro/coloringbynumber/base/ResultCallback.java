package com.obtetro.coloringbynumber.base;

import androidx.annotation.Nullable;

/**
 * Reports an outcome: onSuccess with possibly null data, or onFail with no detail.
 */
public interface ResultCallback<T> {
    void onSuccess(@Nullable T data);

    void onFail();
}
