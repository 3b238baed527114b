/*
 * Fetches a theme's detail, fills each picture with header fields and a new flag, stores the
 * pictures in the local template tables, and turns the result into typed list items for the theme
 * page. loadThemeDetail runs the request and buildThemeItems on the io thread. It then hands the
 * list, or a failure, to the ResultCallback on the main thread, and tracks start, success with
 * duration, and failure events.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.base.ResultCallback;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.RxUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 请求主题详情，并把返回结果整理成主题详情页的列表条目。
 */
public class ThemeDataLoader implements ThemeContract.ThemePresenter {
    ThemeDataLoader() {
    }

    @Override
    public void loadThemeDetail(String themeId, ResultCallback<List<ThemeMultipleItem>> callback) {
        EventUtils.track(AppUtils.getApplication(), "network_start", "resource", "theme_detail");
        final long startTime = System.currentTimeMillis();
        Observer<List<ThemeMultipleItem>> observable = new Observer<List<ThemeMultipleItem>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<ThemeMultipleItem> data) {
                // The duration is whole seconds by integer division, so 2,700 ms elapsed is
                // reported as "2".
                long duration = (System.currentTimeMillis() - startTime) / 1000;
                EventUtils.track(AppUtils.getApplication(), "network_success", "resource", "theme_detail", "duration", String.valueOf(duration));
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error in the request or the mapping, including a number parse exception in
                // buildThemeItems, ends here and calls onFail.
                EventUtils.track(AppUtils.getApplication(), "network_failure", "reason", e.getMessage(), "resource", "theme_detail");
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // subscribeOn applies to the whole upstream chain, so mapThemeBean and its database writes
        // run on the io thread.
        ApiClient.getApiService()
                .getThemeDetail(themeId)
                .compose(RxUtil.nonNullTransformer())
                .map(themeBean -> mapThemeBean(callback, themeBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observable);
    }


    /**
     * Returns 0 when the text does not parse, which places such a picture before yesterday and so
     * marks it not new.
     */
    private long parseDate(SimpleDateFormat format, String date) {
        // 解析失败时返回0。
        long time = 0L;
        try {
            time = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Reads the purchased-theme pref as a JSON array of ids and searches it linearly; a null or
     * empty id, or an empty pref, gives false.
     */
    private boolean isInLocalList(String themeId) {
        // 判断主题是否在本地保存的主题列表中。
        if (themeId == null || themeId.isEmpty()) {
            return false;
        }
        String jsonStr = PaintPrefs.getPurchasedTheme(AppUtils.getApplication());
        if (jsonStr != null && !jsonStr.isEmpty()) {
            List<String> themeList = new Gson().fromJson(jsonStr, new TypeToken<List<String>>() {
            }.getType());
            for (int i = 0; i < themeList.size(); i++) {
                if (themeId.equals(themeList.get(i))) {
                    return true;
                }
            }

        }
        return false;
    }

    private List<ThemeMultipleItem> mapThemeBean(ResultCallback<List<ThemeMultipleItem>> callback, ThemeBean themeBean) throws Exception {
        return buildThemeItems(themeBean, callback);
    }

    private List<ThemeMultipleItem> buildThemeItems(ThemeBean themeBean, ResultCallback<List<ThemeMultipleItem>> callback) {
        // 把主题详情整理成页面可直接渲染的条目。
        float padding = -1;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String todayStr = df.format(System.currentTimeMillis());
        String yesterdayStr = df.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        // Formatting and then parsing drops the time of day, so today and yesterday are midnight
        // values; a picture whose active date is yesterday or later gets isNew 1.
        long today = parseDate(df, todayStr);
        long yesterday = parseDate(df, yesterdayStr);
        if (themeBean.pic.size() > 0) {
            if (!TextUtils.isEmpty(themeBean.pic.get(0).getProportion())) {
                // 比例格式为"宽:高"，得到高宽比。
                String[] size = themeBean.pic.get(0).getProportion().split(":");
                // The ratio comes from the first picture only and is used for all of them: "3:4"
                // gives 4/3, about 1.33. padding stays -1 when the first picture has no
                // proportion.
                padding = (float) Integer.parseInt(size[1]) / Integer.parseInt(size[0]);
            }
            for (int i = 0; i < themeBean.pic.size(); i++) {
                // Header colors and the theme id are copied onto every picture before
                // insertThemeToTemplate, so the stored rows carry them.
                themeBean.pic.get(i).setTypeId("type_theme");
                themeBean.pic.get(i).setThemeId(themeBean.themeId);
                themeBean.pic.get(i).setSaleType(themeBean.pic.get(i).getAndroid_saleType());
                themeBean.pic.get(i).setContentColor(themeBean.header.contentColor);
                themeBean.pic.get(i).setIntroduceBg_top(themeBean.header.introduceBg_top);
                themeBean.pic.get(i).setIntroduceBg_bottom(themeBean.header.introduceBg_bottom);
                themeBean.pic.get(i).setIntroduceBg_color(themeBean.header.introduceBg_color);
                themeBean.pic.get(i).setContinue_btn_color(themeBean.header.continue_btn_color);

                if (!TextUtils.isEmpty(themeBean.pic.get(i).getIntroduce())) {
                    themeBean.pic.get(i).setIsShowIntroduce(true);
                }
                // 昨天及之后上线的图片标记为新
                long activeTime = parseDate(df, themeBean.pic.get(i).getActiveTime());
                if (yesterday <= activeTime) {
                    themeBean.pic.get(i).setIsNew(1);
                } else {
                    themeBean.pic.get(i).setIsNew(0);
                }
            }
            GreenDaoUtils.insertThemeToTemplate(themeBean.pic);
        }

        // Every theme except "topic_gg" is reversed before the reload below, so the final item
        // order follows the reversed list.
        if (!TextUtils.isEmpty(themeBean.themeId) && !themeBean.themeId.equals("topic_gg")) {
            Collections.reverse(themeBean.pic);
        }
        List<ImgInfo> list = new ArrayList<>();
        for (int i = 0; i < themeBean.pic.size(); i++) {
            // Each picture is reread by id together with today's midnight formatted by df1;
            // pictures the query does not return are dropped.
            ImgInfo imgInfo = GreenDaoUtils.queryThemeTemplateById(themeBean.pic.get(i).getId(), df1.format(today));
            if (imgInfo != null) {
                list.add(imgInfo);
            }
        }
        themeBean.pic.clear();
        themeBean.pic = list;

        List<ThemeMultipleItem> list1 = new ArrayList<>();
        // 头部
        themeBean.header.themeId = themeBean.themeId;
        ThemeMultipleItem item1 = new ThemeMultipleItem(1, themeBean.header, themeBean.pic_info);
        list1.add(item1);

        // 活动入口
        boolean isOpen = MickeyActivityPrefs.isIpActivityStart() && MickeyActivityPrefs.isMickeyEnterTheme() && themeBean.header.themeId.equals("topic_miqi");

        if (isOpen) {
            ThemeBean.Link linkBean = new ThemeBean.Link();
            linkBean.leftIcon = "http://cdn.example/paintbynumber/activity/IP_Mickey/IP_Mickey_page.png";
            linkBean.leftText = "限时有奖福利活动";
            linkBean.rightText = "立刻参与";
            linkBean.action = 1;
            ThemeMultipleItem item2 = new ThemeMultipleItem(2, linkBean, themeBean.themeId);
            list1.add(item2);
        }

        for (ThemeBean.Link link : themeBean.link) {
            ThemeMultipleItem item = new ThemeMultipleItem(2, link, themeBean.themeId);
            list1.add(item);
        }

        // The type 4 item is always added, even when no pictures remain.
        ThemeMultipleItem item3 = new ThemeMultipleItem(4, themeBean.pic_type, themeBean.pic_info, themeBean.header.isEnd);
        list1.add(item3);

        // 图片条目：有统一比例时按比例展示，否则按shape区分条目类型
        if (themeBean.pic != null && themeBean.pic.size() > 0) {
            // Each picture is looked up again by name. When a ratio exists, every picture becomes
            // a type 9 item with that aspect ratio; otherwise its shape picks type 5 to 8, and a
            // shape outside the six listed adds nothing.
            for (ImgInfo bean : themeBean.pic) {
                ImgInfo imgInfo = GreenDaoUtils.queryTemplate(bean.getName(), "type_theme");
                if (imgInfo != null) {
                    if (padding > 0) {
                        ThemeMultipleItem item = new ThemeMultipleItem(9, imgInfo);
                        item.aspectRatio = padding;
                        list1.add(item);
                        continue;
                    }
                    if ("A_0".equals(imgInfo.getShape())) {
                        list1.add(new ThemeMultipleItem(5, imgInfo));
                    }
                    if ("A_1".equals(imgInfo.getShape()) || "A_2".equals(imgInfo.getShape())) {
                        list1.add(new ThemeMultipleItem(6, imgInfo));
                    }
                    if ("B_0".equals(imgInfo.getShape())) {
                        list1.add(new ThemeMultipleItem(7, imgInfo));
                    }
                    if ("B_1".equals(imgInfo.getShape()) || "B_2".equals(imgInfo.getShape())) {
                        list1.add(new ThemeMultipleItem(8, imgInfo));
                    }
                }
            }
        }
        return list1;
    }

}
