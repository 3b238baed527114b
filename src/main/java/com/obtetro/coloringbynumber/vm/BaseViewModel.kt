package com.obtetro.coloringbynumber.vm

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the screens' view models: a log tag, and the Rx work they start, disposed when the
 * view model is cleared.
 */
open class BaseViewModel : ViewModel() {

    val TAG: String = javaClass.simpleName

    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
