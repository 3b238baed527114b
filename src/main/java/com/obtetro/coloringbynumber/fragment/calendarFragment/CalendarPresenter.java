/*
 * Builds the calendar screen's row list on a background thread from two stores and hands it to the
 * view. The first store is calendar categories whose business entries carry active dates; the
 * second is local calendar themes with their images. getData first asks calendarModel to load the
 * calendar; on success, loadData runs buildCalendarItems on the io scheduler and delivers the list
 * to bindData on the main thread, and on failure the view shows its error page. markSchemeDates
 * separately colours the days of one month on a calendar widget. The remaining methods drive
 * slide, fade and colour animations; two boolean flags stop a show or hide from restarting while
 * it is still running.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.bean.beanrelation.BeanBusinessRelationResourceContent;
import com.obtetro.coloringbynumber.bean.beanrelation.BeanCategoryRelationAll;
import com.obtetro.coloringbynumber.bean.beanrelation.BeanExtensionRelationBusiness;
import com.obtetro.coloringbynumber.database.CalendarThemeBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.dbroom.DBPaintManager;
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.view.ColorToolBar;
import com.obtetro.coloringbynumber.view.DrawableFadeOutView;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CalendarPresenter extends BasePresenter<CalendarContract.CalendarView2> implements CalendarContract.CalendarDataSource {

    /**
     * Used only by getData, which must finish its loadCalendar call before the local list is
     * built.
     */
    private CalendarPresenterImpl calendarModel = new CalendarPresenterImpl();

    CalendarPresenter() {
    }

    /**
     * Returns true if the date {@code first} (year-month-day) is later than {@code second}.
     */
    private boolean isAfterDate(String first, String second) {
        // Compares year, then month, then day as integers, so "2021-1-5" against "2021-01-04" is
        // true (years equal, months 1 == 1, then 5 > 4). Equal dates, a missing "-", or a
        // different number of parts give false. Non-numeric parts make parseInt throw
        // NumberFormatException.
        boolean res = false;

        if (first.contains("-") && second.contains("-")) {
            String[] firstArray = first.split("-");
            String[] secondArray = second.split("-");

            if (firstArray.length == secondArray.length) {
                if (Integer.parseInt(firstArray[0]) == Integer.parseInt(secondArray[0])) {
                    if (Integer.parseInt(firstArray[1]) == Integer.parseInt(secondArray[1])) {
                        if (Integer.parseInt(firstArray[2]) == Integer.parseInt(secondArray[2])) {
                            res = false;
                        } else {
                            res = Integer.parseInt(firstArray[2]) > Integer.parseInt(secondArray[2]);
                        }
                    } else {
                        res = Integer.parseInt(firstArray[1]) > Integer.parseInt(secondArray[1]);
                    }

                } else {
                    res = Integer.parseInt(firstArray[0]) > Integer.parseInt(secondArray[0]);
                }
            }
        }

        return res;
    }

    /**
     * True only when every link of the chain down to the active date string is non-null, so
     * callers can read the date without further checks.
     */
    private boolean hasActiveDate(BeanExtensionRelationBusiness item) {
        return item != null && item.getBeanBusinessRelation() != null && item.getBeanBusinessRelation().getBeanBusinessPackageDBM() != null && item.getBeanBusinessRelation().getBeanBusinessPackageDBM().getActiveDate() != null;
    }

    /**
     * Orders newer active dates first and undated entries last; clears the flag once an entry with an active date has been compared.
     */
    private int compareActiveDate(AtomicBoolean compareNoActiveDate, BeanExtensionRelationBusiness first, BeanExtensionRelationBusiness second) {
        int res = 0;
        boolean firstHasDate = hasActiveDate(first);
        boolean secondHasDate = hasActiveDate(second);
        // If neither side has an active date the pair compares as 0 and keeps its relative order.
        // Collections.sort is stable.
        if (firstHasDate || secondHasDate) {
            // The flag stays true only if no compared entry had a date. A one-entry list is
            // never compared, so the caller checks it separately.
            if (compareNoActiveDate.get()) {
                compareNoActiveDate.set(false);
            }
        }
        // Example: "2021-03-02" against "2021-03-01" gives -1, so the newer entry sorts first.
        if (firstHasDate && secondHasDate) {
            String firstDate = first.getBeanBusinessRelation().getBeanBusinessPackageDBM().getActiveDate();
            String secondDate = second.getBeanBusinessRelation().getBeanBusinessPackageDBM().getActiveDate();

            // Equal dates give 0.
            if (isAfterDate(firstDate, secondDate)) {
                res = -1;
            } else if (isAfterDate(secondDate, firstDate)) {
                res = 1;
            }
        } else if (firstHasDate != secondHasDate) {
            // A dated entry always sorts ahead of an undated one, which pushes undated entries to
            // the tail.
            res = firstHasDate ? -1 : 1;
        }
        return res;
    }

    /**
     * Any exception thrown while building reaches the observer's onError, because
     * Observable.create routes exceptions from its body there.
     */
    private void emitCalendarItems(ObservableEmitter e) throws Exception {
        e.onNext(buildCalendarItems());
        e.onComplete();
    }

    private void loadData(boolean isRefresh) {
        // Builds the list on the io scheduler and delivers it on the main thread. Errors show
        // the error page in onError.
        Observable.<List<CalendarItem>>create(e -> emitCalendarItems(e))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CalendarItem>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<CalendarItem> o) {
                try{
                    // A NullPointerException from getView or bindData is swallowed and the list is
                    // dropped. Unlike onError, this path does not check isViewAttached first.
                    getView().bindData(o, isRefresh);
                }catch(NullPointerException e){

                }

            }

            @Override
            public void onError(Throwable e) {
                // Shows the error page only while a view is attached; otherwise the error is
                // ignored.
                if (isViewAttached()) {
                    getView().errorPage();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Colours the days of year/month that have an image with progress. The day is read from each
     * image's active time. In the current month, days after today are left out. Example: today is
     * the 15th and active times fall on the 7th and 20th, so only 7 is marked. With no matching
     * images, the view is not called and earlier marks stay as they were.
     */
    public void markSchemeDates(int color, int year, int month) {

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        List<Integer> dds = new ArrayList<>();


        List<ImgInfo> imgInfos = GreenDaoUtils.queryHasProgressTemplateCalendarList("type_c", String.valueOf(year), String.valueOf(month));

        if(imgInfos.size() > 0){

            for(int i = 0; i < imgInfos.size(); i++){

                // The active time is expected as "yyyy-MM-dd ...". It is split on the space, then
                // the third dash part is taken, so "2021-03-07 10:00" gives "07".
                String dd = imgInfos.get(i).getActiveTime().split(" ")[0].split("-")[2];
                // Drops a leading zero: "07" becomes "7".
                if(dd.length() > 1 && dd.startsWith("0")){

                    dd = dd.substring(1, 2);

                }



                // Only the current month is cut off at today; past months keep every day.
                if(year == currentYear && month == currentMonth){

                    if(Integer.parseInt(dd) <= currentDay){

                        dds.add(Integer.parseInt(dd));

                    }

                }else{

                    dds.add(Integer.parseInt(dd));

                }


            }

            // Each day gets two separately built schemes with the same fields: one supplies the
            // key through toString(), the other is the value. When two images fall on the same
            // day, put replaces the earlier entry if the key strings match.
            Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();


            for(int j = 0; j < dds.size(); j++){

                map.put(buildScheme(year, month, dds.get(j), color, "").toString(), buildScheme(year, month, dds.get(j), color, ""));

            }

            // Called without an isViewAttached check, unlike loadData's callbacks.
            getView().setHasSchemeDateColor(map);

        }



    }


    /**
     * Runs on the io thread through loadData. Returns an empty list, with no footer, when no view
     * is attached. Otherwise it adds the category sections first, then the local theme sections,
     * then exactly one footer. It also writes isNew changes back to the local database as a side
     * effect.
     */
    public List<CalendarItem> buildCalendarItems() {

        List<CalendarItem> calendarItems = new ArrayList<>();

        if (isViewAttached()) {


            Calendar calendar = Calendar.getInstance();
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentYear = calendar.get(Calendar.YEAR);
            int currentDate = calendar.get(Calendar.DAY_OF_MONTH);

            // Fetches categories related to "calendar", passing the current time in milliseconds
            // to the query.
            List<BeanCategoryRelationAll> categoryRelationAllList = DBPaintManager.Companion.getINSTANCE().daoCategory().queryRelatedCategories("calendar", System.currentTimeMillis());

            if (categoryRelationAllList != null && categoryRelationAllList.size() > 0) {


                for (int i = 0; i < categoryRelationAllList.size(); i++) {


                    // Created fresh for each category, because the comparator clears it and its
                    // final value decides whether this category is shown.
                    final AtomicBoolean compareNoActiveDate = new AtomicBoolean(true);


                    BeanCategoryRelationAll beanCategoryRelationAll = categoryRelationAllList.get(i);

                    // Only a start date with exactly three dash parts is used. Its first two parts
                    // become the section header's year and month.
                    String dateNoYear = beanCategoryRelationAll.getCategory().getStartDate();

                    List<BeanExtensionRelationBusiness> list = beanCategoryRelationAll.getExtensionCategoryList();

                    if (dateNoYear != null && dateNoYear.contains("-")) {
                        String[] array = dateNoYear.split("-");

                        if (array.length == 3) {

                            if (list != null && list.size() > 0) {

                                // After sorting, dated entries come newest first and undated ones
                                // last.
                                Collections.sort(list, (first, second) -> compareActiveDate(compareNoActiveDate, first, second));
                                // A one-element list is never passed to the comparator, so its
                                // date has to be checked here to clear the flag.
                                if (list.size() == 1 && hasActiveDate(list.get(0))) {
                                    compareNoActiveDate.set(false);
                                }

                                // A category is shown, header first, only when at least one entry
                                // has an active date. Categories with only undated entries add no
                                // rows.
                                if (!compareNoActiveDate.get()) {

                                    CalendarItem calendarItem = new CalendarItem(CalendarItem.TYPE_HEADER, array[0], array[1]);
                                    calendarItems.add(calendarItem);

                                    // Undated entries and entries without resources add no row.
                                    // Because of the sort, rows keep newest-first order.
                                    for (int j = 0; j < list.size(); j++) {

                                        BeanBusinessRelationResourceContent resourceContent = list.get(j).getBeanBusinessRelation();
                                        if (resourceContent != null && resourceContent.getBeanBusinessPackageDBM() != null && resourceContent.getBeanBusinessPackageDBM().getActiveDate() != null) {

                                            String date = resourceContent.getBeanBusinessPackageDBM().getActiveDate();
                                            if (date.contains("-")) {
                                                String[] dates = date.split("-");

                                                if (dates.length == 3) {

                                                    int year = Integer.parseInt(dates[0]);
                                                    int month = Integer.parseInt(dates[1]);
                                                    int day = Integer.parseInt(dates[2]);

                                                    // An entry dated today becomes the TYPE_CONTENT row;
                                                    // any other date, past or future, becomes a
                                                    // TYPE_ITEM row. Both branches build the same
                                                    // resource info.
                                                    if (currentYear == year && currentMonth == month && currentDate == day) {

                                                        // Today's picture

                                                        if (resourceContent.getResources() != null && resourceContent.getResources().size() > 0) {
                                                            // Only the first resource of the entry is used. Its
                                                            // template is looked up by resource id together with
                                                            // "0".
                                                            String resourceId = resourceContent.getResources().get(0).getId();
                                                            String activeDate = resourceContent.getBeanBusinessPackageDBM().getActiveDate();


                                                            BeanTemplateInfoDBM beanTemplateInfoDBM = DBUserPaintManager.Companion.getInstance().daoTemplate().queryTemplateByResource(resourceId, "0");

                                                            BeanResourceRelationTemplateInfo resourceInfo = new BeanResourceRelationTemplateInfo(resourceContent.getResources().get(0), beanTemplateInfoDBM, false, false, null, null, null, null, false, activeDate);

                                                            calendarItems.add(new CalendarItem(CalendarItem.TYPE_CONTENT, resourceInfo));

                                                        }


                                                    } else {

                                                        LogUtil.logWithTag("WP==", "resourceContent = " + resourceContent);

                                                        if (resourceContent.getResources() != null && resourceContent.getResources().size() > 0) {
                                                            String resourceId = resourceContent.getResources().get(0).getId();
                                                            String activeDate = resourceContent.getBeanBusinessPackageDBM().getActiveDate();


                                                            BeanTemplateInfoDBM beanTemplateInfoDBM = DBUserPaintManager.Companion.getInstance().daoTemplate().queryTemplateByResource(resourceId, "0");

                                                            BeanResourceRelationTemplateInfo resourceInfo = new BeanResourceRelationTemplateInfo(resourceContent.getResources().get(0), beanTemplateInfoDBM, false, false, null, null, null, null, false, activeDate);

                                                            // Item
                                                            calendarItems.add(new CalendarItem(CalendarItem.TYPE_ITEM, resourceInfo));

                                                        }

                                                    }
                                                }
                                            }
                                        }



                                    }


                                }

                            }
                        }
                    }

                }
            }

            // calendar themes from the local database
            List<CalendarThemeBean> calendarThemeBeans = GreenDaoUtils.queryAllCalendarTheme();
            // Uses CalendarThemeBean's own natural ordering, which therefore sets the order of the
            // theme sections.
            Collections.sort(calendarThemeBeans);


            for (int i = 0; i < calendarThemeBeans.size(); i++) {

                // Themes with an empty year or month are skipped entirely.
                if (!TextUtils.isEmpty(calendarThemeBeans.get(i).getYear()) && !TextUtils.isEmpty(calendarThemeBeans.get(i).getMonth())) {

                    // Keeps months up to the current one: in the current year only months at or
                    // before now, plus every earlier year. Example: in 2021-03, theme 2021-04 is
                    // skipped and 2020-12 is kept.
                    if ((Integer.parseInt(calendarThemeBeans.get(i).getYear()) == currentYear && Integer.parseInt(calendarThemeBeans.get(i).getMonth()) <= currentMonth) || Integer.parseInt(calendarThemeBeans.get(i).getYear()) < currentYear) {


                        // Loads the "type_c" images stored for this theme's year and month.
                        List<ImgInfo> imgInfos = GreenDaoUtils.queryTemplateCalendarList("type_c", calendarThemeBeans.get(i).getYear(), calendarThemeBeans.get(i).getMonth());

                        for (int k = 0; k < imgInfos.size(); k++) {

                            if (!TextUtils.isEmpty(imgInfos.get(k).getMonth()) && !TextUtils.isEmpty(imgInfos.get(k).getYear())) {

                                // The current month gets no header row here. Today's image is
                                // flagged new, saved and added as TYPE_CONTENT. Earlier days lose
                                // the new flag and are added as TYPE_ITEM. Later days are left
                                // out.
                                if (Integer.parseInt(imgInfos.get(k).getMonth()) == currentMonth && Integer.parseInt(imgInfos.get(k).getYear()) == currentYear) {

                                    // current month

                                    String dd = imgInfos.get(k).getActiveTime().split(" ")[0].split("-")[2];

                                    // Strips a leading zero as in markSchemeDates: "09" becomes
                                    // "9".
                                    if (dd.length() >= 2 && dd.startsWith("0")) {

                                        dd = dd.substring(1, 2);


                                    }

                                    if (Integer.parseInt(dd) == currentDate) {

                                        imgInfos.get(k).setIsNew(1);

                                        // The changed isNew flag is persisted so it survives the
                                        // next query.
                                        GreenDaoUtils.updateTemplate(imgInfos.get(k));

                                        // today

                                        calendarItems.add(new CalendarItem(CalendarItem.TYPE_CONTENT, imgInfos.get(k)));

                                    } else if (Integer.parseInt(dd) < currentDate) {

                                        // Writes to the database only when the flag actually
                                        // changes.
                                        if (1 == imgInfos.get(k).getIsNew()) {

                                            imgInfos.get(k).setIsNew(0);

                                            GreenDaoUtils.updateTemplate(imgInfos.get(k));

                                        }

                                        // activated

                                        calendarItems.add(new CalendarItem(CalendarItem.TYPE_ITEM, imgInfos.get(k)));

                                    }


                                } else {

                                    // other month

                                    if (1 == imgInfos.get(k).getIsNew()) {

                                        // Every image of a past month loses its new flag.
                                        imgInfos.get(k).setIsNew(0);

                                        GreenDaoUtils.updateTemplate(imgInfos.get(k));

                                    }

                                    // The header row is tied to index 0 and carries that image, so
                                    // it is added only when the first image passes the empty
                                    // year/month check above. The same image is then also added as
                                    // an item.
                                    if (k == 0) {

                                        calendarItems.add(new CalendarItem(CalendarItem.TYPE_HEADER, imgInfos.get(k)));

                                        calendarItems.add(new CalendarItem(CalendarItem.TYPE_ITEM, imgInfos.get(k)));

                                    } else {


                                        calendarItems.add(new CalendarItem(CalendarItem.TYPE_ITEM, imgInfos.get(k)));

                                    }


                                }

                            }


                        }

                    }


                }


            }

            // The footer is always the last row whenever a view is attached.
            calendarItems.add(new CalendarItem(CalendarItem.TYPE_FOOTER));


        }


        return calendarItems;
    }

    /**
     * Each flag is true only while its animation runs and is cleared in onAnimationEnd; it blocks
     * a repeat call of the same method in the meantime.
     */
    private boolean isShowAnimating = false;
    private boolean isHideAnimating = false;

    /**
     * Returns early if slideView is null, already visible, or already sliding in.
     */
    public void showWithAnimation(Context context, View slideView, View fadeView) {
        if (slideView == null) {
            return;
        }

        if (slideView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (isShowAnimating) {
            return;
        }

        isShowAnimating = true;

        // When the measured height is 0 or less, such as before layout, 60dp is used as the slide
        // distance.
        float height = slideView.getMeasuredHeight();

        if (height <= 0) {
            height = AppUtils.dpToPx(context, 60.0F);
        }

        // The view starts one height above its place and slides down to translation 0 over 300 ms,
        // while fadeView fades in over 200 ms.
        height = -height;
        slideView.setY(height);
        slideView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(slideView, PropertyValuesHolder.ofFloat("translationY", height, 0));
        animator.setDuration(300);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag here lets the next showWithAnimation call run.
                super.onAnimationEnd(animation);
                isShowAnimating = false;

            }
        });


        // fadeView is not null-checked, unlike slideView.
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(fadeView, PropertyValuesHolder.ofFloat("alpha", 0, 1f));
        animator2.setDuration(200);
        animator2.start();


    }

    /**
     * Returns early if slideView is null, already gone, or already sliding out.
     */
    public void hideWithAnimation(View slideView, View fadeView) {
        if (slideView == null) {
            return;
        }

        if (slideView.getVisibility() == View.GONE) {
            return;
        }

        if (isHideAnimating) {
            return;
        }

        isHideAnimating = true;

        // Slides up by the measured height. The view stays VISIBLE until the end, so
        // showWithAnimation returns early while the hide is running.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(slideView, PropertyValuesHolder.ofFloat("translationY", 0, -slideView.getMeasuredHeight()));
        animator.setDuration(200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isHideAnimating = false;
                // GONE is set only after the slide finishes, so the view stays visible during the
                // animation.
                slideView.setVisibility(View.GONE);
            }
        });

        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(fadeView, PropertyValuesHolder.ofFloat("alpha", 1, 0f));
        animator2.setDuration(200);
        animator2.start();

    }

    @Override
    public void getData() {
        // Loads the calendar through calendarModel, then builds the list with isRefresh false.
        // Both callbacks do nothing if the view has detached.
        calendarModel.loadCalendar(new CalendarLoadCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    loadData(false);
                }
            }

            @Override
            public void onFail() {
                if (isViewAttached()) {
                    getView().errorPage();
                }
            }
        });
    }

    /**
     * Skips calendarModel and rebuilds from the stored data, telling bindData this is a refresh.
     */
    public void refreshData() {
        loadData(true);
    }

    public void animateToolBarColor(ColorToolBar toolbar, int fromColor, int toColor) {
        // ObjectAnimator drives the "color" property by name through a setColor(int) setter on
        // ColorToolBar, blending in ARGB space over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofObject(toolbar, "color", new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resets the view's colour-changing flag when the animation ends; getView is not
                // null-checked here.
                getView().setIsChangingColor(false);
            }
        });
    }

    public void animateColors(DrawableFadeOutView backgroundView, int[] fromColors, int[] toColors) {
        // Drives the "colors" property through setColors(int[]). ColorArrayEvaluator blends only
        // element 0 and copies element 1 from toColors on every frame.
        ObjectAnimator animator = ObjectAnimator.ofObject(backgroundView, "colors", new ColorArrayEvaluator(), fromColors, toColors);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getView().setIsChangingColor(false);
            }
        });
    }

    /**
     * Maps 1–12 to the localized month name; any other value returns "".
     */
    public String getMonthName(Context mContext, int month) {
        String res = "";
        switch (month) {
            case 1:
                res = mContext.getString(R.string.string_january);
                break;
            case 2:
                res = mContext.getString(R.string.string_february);
                break;
            case 3:
                res = mContext.getString(R.string.string_marcy);
                break;
            case 4:
                res = mContext.getString(R.string.string_april);
                break;
            case 5:
                res = mContext.getString(R.string.string_may);
                break;
            case 6:
                res = mContext.getString(R.string.string_june);
                break;
            case 7:
                res = mContext.getString(R.string.string_july);
                break;
            case 8:
                res = mContext.getString(R.string.string_august);
                break;
            case 9:
                res = mContext.getString(R.string.string_september);
                break;
            case 10:
                res = mContext.getString(R.string.string_october);
                break;
            case 11:
                res = mContext.getString(R.string.string_november);
                break;
            case 12:
                res = mContext.getString(R.string.string_december);
                break;
        }

        return res;
    }

    /**
     * Builds one widget day marked with the given colour. text becomes the scheme text, and
     * markSchemeDates passes "".
     */
    public com.haibin.calendarview.Calendar buildScheme(int year, int month, int day, int colorPrimary, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(colorPrimary);
        calendar.setScheme(text);

        return calendar;
    }
}
