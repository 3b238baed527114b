package com.obtetro.coloringbynumber.vm

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps the subscriptions a screen's view model starts and ends them when the view model is cleared.
 */
open class BaseViewModel : ViewModel() {
    protected val TAG: String = javaClass.simpleName

    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
