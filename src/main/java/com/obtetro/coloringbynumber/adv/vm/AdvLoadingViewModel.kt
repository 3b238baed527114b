/*
 * Polls the reward-ad load state every 500 ms, up to ten times, and posts each tick index paired
 * with that state to mRewardAdvLoadingObserver on the main thread. Polling ends early on the first
 * true state. An error posts (9, false). The subscription is handed to addDisposable.
 */
package com.obtetro.coloringbynumber.adv.vm

import androidx.lifecycle.MutableLiveData
import com.obtetro.coloringbynumber.tools.PaintLyLog
import com.obtetro.coloringbynumber.vm.BaseViewModel
import com.qq.control.QQSDKAds
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AdvLoadingViewModel:BaseViewModel() {


    var mRewardAdvLoadingObserver = MutableLiveData<Pair<Long, Boolean>>()

    fun requestLoadingRewardAdv() {
        // Interval(0, 500) emits tick 0 at once, and take(10) caps the ticks at 0..9, so a run
        // never finished by a true state lasts about 4.5 s. TakeUntil passes the true pair
        // through, then completes.
        val disposable = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
            .take(10)
            .observeOn(Schedulers.io())
            .flatMap {
                Observable.just(Pair(it,QQSDKAds.instance().rvLoadStates))
            }
            .takeUntil { it.second }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PaintLyLog.logDebug(TAG,"requestLoadingRewardAdv pair = $it")
                mRewardAdvLoadingObserver.value = (it)
            }, {
                PaintLyLog.logDebug(TAG,"requestLoadingRewardAdv error = ${it.message}")
                // Tick 9 is the last index take(10) can emit, so an error reads like a full run
                // that ended without a loaded ad.
                mRewardAdvLoadingObserver.value = (Pair(9L,false))
            })
        addDisposable(disposable)
    }


}
