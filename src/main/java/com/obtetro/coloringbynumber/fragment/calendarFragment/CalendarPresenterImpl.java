/*
 * Downloads the calendar JSON, syncs its monthly themes and their images into the local GreenDao
 * database, and reports the outcome. loadCalendar fetches on an io thread and runs
 * processCalendarBean inside map, so the sync also happens off the main thread. It then logs
 * analytics and calls the callback on the main thread. The sync writes only when the server's
 * version differs from the stored one. countryCode filters out images excluded for the user's
 * zone.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.text.TextUtils;

import com.obtetro.coloringbynumber.database.CalendarJsonBean;
import com.obtetro.coloringbynumber.database.CalendarThemeBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.ApiUrls;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Des：    处理逻辑
 */
public class CalendarPresenterImpl implements CalendarContract.CalendarPresenter {

    private String countryCode;

    /**
     * The zone is read once here, so a zone change after construction is not seen by this
     * instance.
     */
    CalendarPresenterImpl() {
        countryCode = PaintPrefs.getAppZone(AppUtils.getApplication());
    }

    @Override
    public void loadCalendar(CalendarLoadCallback callback) {
        // The start time feeds the duration logged on success.
        final long time = System.currentTimeMillis();
        ApiClient.getApiService().getCalendar(ApiUrls.calendarUrl)
                .map(this::processCalendarBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalendarJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (AppUtils.getApplication() != null) {
                            EventUtils.track(AppUtils.getApplication(), "network_start", "resource", "calendar");
                        }
                    }

                    @Override
                    public void onNext(CalendarJsonBean calendarJsonBean) {
                        if (AppUtils.getApplication() != null) {
                            // Integer division yields whole seconds, so 2500 ms is logged as 2.
                            long duration = (System.currentTimeMillis() - time) / 1000;
                            EventUtils.track(AppUtils.getApplication(), "network_success", "resource", "calendar", "duration", duration);
                        }
                        // A null callback is allowed. In that case only analytics are recorded.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (AppUtils.getApplication() != null) {
                            // Any exception from the request or from the database sync in map ends
                            // up here.
                            EventUtils.track(AppUtils.getApplication(), "network_failure", "reason", e.getMessage(), "resource", "calendar");
                        }
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Used as the map step. Whatever syncCalendarTheme throws is rethrown unchanged, so the
     * Observer's onError receives the original exception.
     */
    public CalendarJsonBean processCalendarBean(CalendarJsonBean bean) {
        try {
            return syncCalendarTheme(bean);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private CalendarJsonBean syncCalendarTheme(CalendarJsonBean bean) throws Exception {
        // The version acts as a change marker. With 3 stored, a bean at version 4 triggers a full
        // sync, while a bean at version 3 is returned without touching the database.
        if (PaintPrefs.getCalendarDataVersion(AppUtils.getApplication()) != bean.getVersion()) {
            // The new version is stored before any database write in this block.
            PaintPrefs.setCalendarDataVersion(AppUtils.getApplication(), bean.getVersion());

            List<CalendarThemeBean> calendarThemeBeanList = bean.getTheme();
            List<CalendarThemeBean> insertCalendarData = new ArrayList<>();
            List<CalendarThemeBean> updateCalendarData = new ArrayList<>();
            List<ImgInfo> insertImgData = new ArrayList<>();
            List<ImgInfo> updateImgData = new ArrayList<>();

            for (int i = 0; i < calendarThemeBeanList.size(); i++) {
                // Themes are matched by year and month. An unmatched theme is queued for insert as
                // is, while a matched row keeps its identity and only takes the new animator URLs
                // and theme color.
                CalendarThemeBean queryCalendar = GreenDaoUtils.queryCalendarTheme(calendarThemeBeanList.get(i).getYear(), calendarThemeBeanList.get(i).getMonth());
                if (queryCalendar == null) {
                    insertCalendarData.add(calendarThemeBeanList.get(i));
                } else {
                    queryCalendar.setBgAnimatorUrl(calendarThemeBeanList.get(i).getBgAnimatorUrl());
                    queryCalendar.setBgAnimatorIpadUrl(calendarThemeBeanList.get(i).getBgAnimatorIpadUrl());
                    queryCalendar.setThemeColor(calendarThemeBeanList.get(i).getThemeColor());
                    updateCalendarData.add(queryCalendar);
                }

                List<ImgInfo> listData = calendarThemeBeanList.get(i).getListData();
                String typeId = calendarThemeBeanList.get(i).getTypeId();
                String year = calendarThemeBeanList.get(i).getYear();
                String month = calendarThemeBeanList.get(i).getMonth();
                // Images are handled only when year, month and the image list are all present. A
                // theme missing any of them is still inserted or updated above.
                if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && listData != null && listData.size() > 0) {
                    for (int j = 0; j < listData.size(); j++) {
                        String imgCountryExclude = listData.get(j).getCountryExclude();
                        // This is a substring test. If the exclude field is "AB,CD" and
                        // countryCode is "AB", the image is skipped. An empty value on either side
                        // excludes nothing.
                        if (!TextUtils.isEmpty(imgCountryExclude) && !TextUtils.isEmpty(countryCode) && imgCountryExclude.contains(countryCode)) {
                            continue;
                        }
                        // Images are matched by name within the theme's typeId. New images get
                        // year, month and typeId stamped on them; existing rows also take the new
                        // activeTime.
                        ImgInfo imgInfo = GreenDaoUtils.queryTemplate(listData.get(j).getName(), typeId);
                        if (imgInfo == null) {
                            listData.get(j).setMonth(month);
                            listData.get(j).setYear(year);
                            listData.get(j).setTypeId(typeId);
                            insertImgData.add(listData.get(j));
                        } else {
                            imgInfo.setActiveTime(listData.get(j).getActiveTime());
                            imgInfo.setMonth(month);
                            imgInfo.setYear(year);
                            imgInfo.setTypeId(typeId);
                            updateImgData.add(imgInfo);
                        }
                    }
                }

            }
            // All four batches are written only after the loop, with theme inserts and updates
            // first and template inserts and updates after.
            GreenDaoUtils.insertCalendarTheme(insertCalendarData);
            GreenDaoUtils.updateCalendarTheme(updateCalendarData);
            GreenDaoUtils.insertTemplate(insertImgData);
            GreenDaoUtils.updateTemplate(updateImgData);

            insertCalendarData.clear();
            updateCalendarData.clear();
            insertImgData.clear();
            updateImgData.clear();
        }
        // The same bean is returned whether or not anything was synced, so the stream still emits
        // it to onNext.
        return bean;
    }


}
