/*
 * Loads one batch of stored templates off the main thread and hands it to a LoadCallback on the
 * main thread. The constructor first fills in the app's time zone and country preferences if they
 * are empty. loadTemplates then queries GreenDaoUtils on an IO thread and wraps each ImgInfo as a
 * type-0 TemplateMultipleItem. It reports start, success or failure to the callback the presenter
 * supplies.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

import android.text.TextUtils;

import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TemplateModel implements TemplateContract.ModelContract {

    /**
     * Each preference is written only if empty, so saved values survive later constructions. The
     * defaults are the device's time zone ID and AppUtils' country code.
     */
    TemplateModel() {
        //加载时区信息
        String timeZone = PaintPrefs.getAppTimeZone(PaintByNumberApplication.b());
        String zone = PaintPrefs.getAppZone(PaintByNumberApplication.b());
        if (TextUtils.isEmpty(timeZone)) {
            timeZone = TimeZone.getDefault().getID();
            PaintPrefs.setAppTimeZone(PaintByNumberApplication.b(), timeZone);
        }
        if (TextUtils.isEmpty(zone)) {
            String country = AppUtils.getCountryCode(PaintByNumberApplication.b());
            PaintPrefs.setAppZone(PaintByNumberApplication.b(), country);
        }
    }

    @Override
    public void loadTemplates(final int page, String category, boolean isUpdateCategory, boolean hideFinishPic, final LoadCallback<List<TemplateMultipleItem>> callback) {
        // just("") only triggers map. The query runs inside map, so subscribeOn moves it onto the
        // IO scheduler and observeOn delivers results on the main thread.
        Observable.just("").map(s -> {
            ArrayList<ImgInfo> imgInfos = new ArrayList<>(
                    GreenDaoUtils.queryServerImg(page, ScreenConfig.maxWorkCount, category, isUpdateCategory, hideFinishPic));
            ArrayList<TemplateMultipleItem> resultList = new ArrayList<>();
            for (int i = 0; i < imgInfos.size(); i++) {
                resultList.add(new TemplateMultipleItem(0, imgInfos.get(i), null));
            }
            return resultList;

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<TemplateMultipleItem>>() {
                    // onSubscribe runs on the subscribing thread before the query starts, so
                    // onStart reaches the presenter synchronously. The Disposable is not kept; the
                    // presenter's isViewAttached checks guard delivery instead.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onNext(ArrayList<TemplateMultipleItem> itemList) {
                        if (callback != null) {
                            callback.onSuccess(itemList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logWithTag("CJY==feature", e.getMessage());
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    // Nothing to do, because the single result was already delivered in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
