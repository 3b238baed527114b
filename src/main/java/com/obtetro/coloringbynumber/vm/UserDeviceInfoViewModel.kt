/*
 * Runs Rx tasks that poll the QQSDKInit getAB lookup every five seconds until it answers something
 * other than noinit, and one task that sends a next-day launch event at most once, using
 * AppInfoPrefs. requestAdTest maps its answer onto PaintByNumberApplication.adTestGroup, while the
 * three ceshi methods only log theirs. Each method builds one chain, subscribes at once and hands
 * the Disposable to addDisposable from BaseViewModel. The methods share no state besides
 * AppInfoPrefs and adTestGroup, and none needs another to run first.
 */
package com.obtetro.coloringbynumber.vm

import com.obtetro.coloringbynumber.PaintByNumberApplication
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.EventUtils2
import com.obtetro.coloringbynumber.tools.PaintLyLog
import com.obtetro.coloringbynumber.tools.applySchedulers
import com.obtetro.coloringbynumber.tools.daysSince
import com.qq.control.QQSDKInit
import com.qq.tools.constant.CommonConstants
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class UserDeviceInfoViewModel : BaseViewModel() {

    /**
     * Polls the inter_adtest key at once and then every 5,000 ms. takeUntil completes the stream
     * right after the first answer that is not noinit, so while the SDK keeps answering noinit the
     * polling goes on.
     */
    fun requestAdTest() {
        val disposable =
            Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap { t: Long ->
                    val ab = QQSDKInit.instance().getAB("inter_adtest")
                    Observable.just(ab)
                }
                .takeUntil { value: String ->
                    value != CommonConstants.ABNums.noinit.toString()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != CommonConstants.ABNums.noinit.toString()) {
                        // takeUntil also passes every earlier noinit tick to the subscriber, so
                        // the outer check ignores them. A value of a or noset maps to group A, b
                        // maps to B and c maps to C; any other value leaves adTestGroup as it was.
                        if (data == CommonConstants.ABNums.a.toString() ||
                            data == CommonConstants.ABNums.noset.toString()
                        ) {
                            PaintByNumberApplication.adTestGroup = "AD_TEST_USE_A"
                        } else if (data == CommonConstants.ABNums.b.toString()) {
                            PaintByNumberApplication.adTestGroup = "AD_TEST_USE_B"
                        } else if (data == CommonConstants.ABNums.c.toString()) {
                            PaintByNumberApplication.adTestGroup = "AD_TEST_USE_C"
                        }
                    }
                    PaintLyLog.logDebug(TAG, "requestAdTest success = $data")
                }, { throwable ->
                    PaintLyLog.logDebug(TAG, "requestAdTest failed = ${throwable.message}")
                })
        // The Disposable is kept only through addDisposable, so that is the only handle able to
        // stop polling that has not finished.
        addDisposable(disposable)
    }

    fun requestCalUserRetention() {
        val disposable =
            Single.create(SingleOnSubscribe<Boolean> {
                // An exception thrown inside this source is turned by Single.create into onError,
                // which the error callback below only logs.
                val daySinceCreate: Int = daysSince(AppInfoPrefs.userCreativeTime)
                PaintLyLog.logDebug(TAG, "days = $daySinceCreate")
                if (daySinceCreate > 0) {
                    // Only a result of exactly 1 is acted on; 0 or 2, for example, fall through
                    // without an event, and the Single still emits true.
                    if (daySinceCreate == 1) {
                        // The flag is written before the event is tracked, so repeated launches on
                        // that day find it set and send nothing more.
                        if (!AppInfoPrefs.userRetention1Reported) {
                            //本地记录 事件已执行
                            AppInfoPrefs.userRetention1Reported = true
                            //手动触发 事件上传
                            EventUtils2.trackEvent("next_day_launch")
                            PaintLyLog.logDebug(TAG, "userRetention1Reported")
                        }
                    }
                }
                it.onSuccess(true)
            })
                .applySchedulers()
                .subscribe({ data ->
                    PaintLyLog.logDebug(TAG, "requestCalUserRetention = $data")
                }, { throwable ->
                    PaintLyLog.logDebug(TAG, "requestCalUserRetention error = ${throwable.message}")
                })
        addDisposable(disposable)
    }

    /**
     * Same polling as requestAdTest, here for key ceshi1, but the answer is only logged and no
     * field is set.
     */
    fun requestCeShi1Test() {
        val disposable =
            Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap { t: Long ->
                    val ab = QQSDKInit.instance().getAB("ceshi1")
                    Observable.just(ab)
                }
                .takeUntil { value: String ->
                    value != CommonConstants.ABNums.noinit.toString()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    PaintLyLog.logDebug(TAG, "requestCeShi1Test success = $data")
                }, { throwable ->
                    PaintLyLog.logDebug(TAG, "requestCeShi1Test failed = ${throwable.message}")
                })
        addDisposable(disposable)
    }

    /**
     * Same as requestCeShi1Test with key ceshi2.
     */
    fun requestCeShi2Test() {
        val disposable =
            Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap { t: Long ->
                    val ab = QQSDKInit.instance().getAB("ceshi2")
                    Observable.just(ab)
                }
                .takeUntil { value: String ->
                    value != CommonConstants.ABNums.noinit.toString()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    PaintLyLog.logDebug(TAG, "requestCeShi2Test success = $data")
                }, { throwable ->
                    PaintLyLog.logDebug(TAG, "requestCeShi2Test failed = ${throwable.message}")
                })
        addDisposable(disposable)
    }

    /**
     * Same as requestCeShi1Test with key ceshi3.
     */
    fun requestCeShi3Test() {
        val disposable =
            Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap { t: Long ->
                    val ab = QQSDKInit.instance().getAB("ceshi3")
                    Observable.just(ab)
                }
                .takeUntil { value: String ->
                    value != CommonConstants.ABNums.noinit.toString()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    PaintLyLog.logDebug(TAG, "requestCeShi3Test success = $data")
                }, { throwable ->
                    PaintLyLog.logDebug(TAG, "requestCeShi3Test failed = ${throwable.message}")
                })
        addDisposable(disposable)
    }


}
