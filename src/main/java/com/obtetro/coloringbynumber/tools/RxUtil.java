/*
 * Supplies RxJava 2 transformers that validate upstream values. One rejects nulls. The other two
 * accept a BaseResponse only when its code is "6000" and its data is not null, emitting that data
 * and otherwise failing with the response's msg as the message. responseDataTransformer also
 * subscribes upstream on the io scheduler and delivers on the Android main thread;
 * responseDataOnlyTransformer leaves threading to the caller.
 */
package com.obtetro.coloringbynumber.tools;

import com.obtetro.coloringbynumber.database.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

  /**
   * Emits one value and completes; an exception thrown by downstream onNext is sent to onError
   * instead.
   */
  private static <T> Observable<T> wrapValue(T value) {
    return Observable.create(emitter -> {
      try {
        emitter.onNext(value);
        emitter.onComplete();
      } catch (Exception e) {
        emitter.onError(e);
      }
    });
  }
  public static <T> ObservableTransformer<T, T> nonNullTransformer() {
    return observable -> observable.flatMap( response -> {
      if (response != null)
        return wrapValue(response);
      else
        return Observable.error(new Exception("nullException"));
    });
  }

  public static <T> ObservableTransformer<BaseResponse<T>, T> responseDataTransformer() {
    return upstream -> upstream
        .flatMap(response -> {
              // A null code throws inside the mapper, which RxJava delivers as onError; a null msg
              // gives an error whose message is null.
              if (response.code.equals("6000") && response.data != null)
                return wrapValue(response.data);
              else
                return Observable.error(new Exception(response.msg));
            }
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static <T> ObservableTransformer<BaseResponse<T>, T> responseDataOnlyTransformer() {
    return upstream -> upstream
        .flatMap(response -> {
              if (response.code.equals("6000") && response.data != null)
                return wrapValue(response.data);
              else
                return Observable.error(new Exception(response.msg));
            }
        );
  }

}
