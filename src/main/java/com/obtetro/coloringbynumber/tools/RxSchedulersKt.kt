/*
 * Makes a Single do its upstream work on the IO scheduler and deliver its result on Android's main
 * thread.
 */
package com.obtetro.coloringbynumber.tools

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.applySchedulers(): Single<T> =
    compose {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
