/*
 * Pulls remote catalogue data into local storage and reads it back for the template home screen.
 * syncAll starts three incremental requests, for packages, extension categories and categories.
 * Each request sends the last saved server timestamp, writes rows on an io thread and saves the
 * new timestamp, and the shared syncCount posts NEW_DATA_LOAD_FINISH once all three succeed.
 * loadCategories reads stored categories and merges the bundled templates once. loadWithLogin
 * chains the server init, newbie and patch fetches, and checkDailyEvents picks daily popups from
 * preferences and the stored day string. The constructor fixes the zone and channel that these
 * fetches use.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.bean.BasePaintResponse;
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageInfo;
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageList;
import com.obtetro.coloringbynumber.bean.BeanCategoryInfo;
import com.obtetro.coloringbynumber.bean.BeanCategoryList;
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryInfo;
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryList;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.ServerCategory;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.dbroom.DBPaintManager;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.ApiUrls;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.server.ServerDataManager;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.PromotionPrefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class TemplateMainModelImpl implements TemplateMainContract.TemplateMainModel {

    /**
     * Read from preferences in the constructor; an empty value is replaced by the device's default
     * zone id and written back. Only the newbie picture fetch uses it.
     */
    private String timeZoneId;
    /**
     * Read the same way as timeZoneId, falling back to the device country code. It is sent with
     * the server init, newbie and patch fetches.
     */
    private String channelId;

    /**
     * Produces a yyyy-MM-dd day string in the default time zone, so checkDailyEvents detects a new
     * calendar day by plain string comparison.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Counts the syncs that have completed since the last syncAll. Each of the three success
     * handlers increments it, and only the one that brings it to exactly 3 posts
     * NEW_DATA_LOAD_FINISH.
     */
    private int syncCount = 0;
    /**
     * Collects the three sync subscriptions started by syncAll.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Application context taken in the constructor, used by the preference calls in
     * checkDailyEvents.
     */
    private Context context;

    /**
     * The counter is reset before the three requests start, so a round counts only its own
     * completions. The requests run concurrently on io threads and may finish in any order.
     */
    public void syncAll() {
        syncCount = 0;
        syncPackages();
        syncExtensions();
        syncCategories();
    }

    /**
     * Asks for the business packages changed since the stored timestamp. It copies each package's
     * flags onto its resource contents, stores resources and packages, then saves the server's
     * timestamp.
     */
    private void syncPackages() {
        String timeStamp = AppInfoPrefs.getDataBusinessPackageTimeStamp();
        String projectId = "YOUR_PROJECT_ID";
        String platform = "android";
        disposables.add(ApiClient.getApiService().getBusinessPackages(ApiUrls.businessPackageListUrl,projectId,platform,timeStamp)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> Single.<Boolean>create(emitter -> {
                    List<BeanResourceContentInfo> resourceContentInfolist = new ArrayList<>();
                    BeanBusinessPackageList businessPackageList = response.getRecords().getData();
                    List<BeanBusinessPackageInfo> infoList = businessPackageList.getBusinessPackage();
                    // A missing or empty package list succeeds at once, so the stored timestamp is
                    // not advanced and the same range is asked for again next time.
                    if (infoList == null || infoList.size() <= 0) {
                        emitter.onSuccess(true);
                        return;
                    }
                    for (int i = 0; i < infoList.size(); i++) {
                        BeanBusinessPackageInfo packageInfo = infoList.get(i);
                        List<BeanResourceContentInfo> resourceContentInfos = infoList.get(i).getResourceContents();
                        // A package without contents adds no resources, but it is still written to
                        // the package table below.
                        if (resourceContentInfos == null || resourceContentInfos.size() <= 0) {
                            continue;
                        }
                        for (int j = 0; j < resourceContentInfos.size(); j++) {
                            BeanResourceContentInfo resourceContentInfo = resourceContentInfos.get(j);
                            // Each resource row gets its package's status, deleted and guess
                            // values, so those values are readable from the resource row alone.
                            resourceContentInfo.setStatus(packageInfo.getStatus());
                            resourceContentInfo.setDeleted(packageInfo.getDeleted());
                            resourceContentInfo.setIsGuess(packageInfo.isGuess());
                        }
                        resourceContentInfolist.addAll(resourceContentInfos);
                    }
                    // Resources are written before packages. Both inserts run even when no package
                    // had contents, and the resource list is then empty.
                    DBPaintManager.Companion.getINSTANCE().daoResource().insertResources(resourceContentInfolist);
                    DBPaintManager.Companion.getINSTANCE().daoPackage().insertPackages(infoList);
                    // Only a non-null timestamp replaces the stored one; the next request then
                    // asks for changes after this response.
                    if (response.getRecords().getTimestamp() != null) {
                        AppInfoPrefs.setDataBusinessPackageTimeStamp(response.getRecords().getTimestamp());
                    }
                    emitter.onSuccess(true);
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onPackageSynced(o), e -> {}));
    }

    private void onPackageSynced(Object o) throws Exception {
        ++syncCount;
        // The check is an equality test, so only the third success posts. For example, categories,
        // packages and extensions finishing in that order give counts 1, 2 and 3, and only the
        // last posts the event.
        if (syncCount == 3) {
            EventBus.getDefault().post(new MessageEvent(MessageCode.NEW_DATA_LOAD_FINISH));
        }
    }

    /**
     * Follows the same incremental pattern as syncPackages, for extension categories. Entries
     * whose deleted flag is 1 are removed from the table, and every other entry is inserted.
     */
    private void syncExtensions() {
        String timeStamp = AppInfoPrefs.getDataExtensionCategoryTimeStamp();
        String projectId = "YOUR_PROJECT_ID";
        String platform = "android";
        disposables.add(ApiClient.getApiService().getExtensionCategories( ApiUrls.extensionCategoryListUrl,projectId,platform,timeStamp)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<BasePaintResponse<BeanExtensionCategoryList>, SingleSource<Boolean>>) response -> Single.<Boolean>create(emitter -> {
                    List<BeanExtensionCategoryInfo> insertExtensionlist = new ArrayList<>();
                    List<BeanExtensionCategoryInfo> beanExtensionTempList = new ArrayList<>();
                    BeanExtensionCategoryList beanExtensionCategoryList = response.getRecords().getData();
                    List<BeanExtensionCategoryInfo> beanExtensionCategoryInfoList = beanExtensionCategoryList.getExtensionCategory();
                    // Unlike syncPackages, an empty or missing list still goes on to save the new
                    // timestamp.
                    if (beanExtensionCategoryInfoList != null && beanExtensionCategoryInfoList.size() > 0) {
                        for (int i = 0; i < beanExtensionCategoryInfoList.size(); i++) {
                            BeanExtensionCategoryInfo beanExtensionCategoryInfo = beanExtensionCategoryInfoList.get(i);
                            // A null deleted flag counts as not deleted. Despite its name,
                            // insertExtensionlist collects the rows to delete.
                            if (beanExtensionCategoryInfo.getDeleted() != null && beanExtensionCategoryInfo.getDeleted() == 1) {
                                // remove
                                insertExtensionlist.add(beanExtensionCategoryInfo);
                            } else {
                                // add
                                beanExtensionTempList.add(beanExtensionCategoryInfo);
                            }
                        }
                        // Deletes run before inserts within the same response.
                        DBPaintManager.Companion.getINSTANCE().daoExtension().deleteExtensions(insertExtensionlist);
                        DBPaintManager.Companion.getINSTANCE().daoExtension().insertExtensions(beanExtensionTempList);
                    }
                    if (response.getRecords().getTimestamp() != null) {
                        AppInfoPrefs.setDataExtensionCategoryTimeStamp(response.getRecords().getTimestamp());
                    }
                    emitter.onSuccess(true);
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onExtensionSynced(o), e -> {
                })
        );
    }

    private void syncCategories() {
        // A local formatter parses the date strings to epoch milliseconds at midnight of that day
        // in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String timeStamp = AppInfoPrefs.getDataCategoryListTimeStamp();
        String projectId = "YOUR_PROJECT_ID";
        String platform = "android";
        disposables.add(ApiClient.getApiService().getCategories( ApiUrls.categoryListUrl,projectId,platform,timeStamp)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<BasePaintResponse<BeanCategoryList>, SingleSource<Boolean>>) response -> Single.<Boolean>create(emitter -> {
                    List<BeanCategoryInfo> insertlist = new ArrayList<>();
                    List<BeanCategoryInfo> beanCategoryTempList = new ArrayList<>();
                    BeanCategoryList beanCategoryList = response.getRecords().getData();
                    List<BeanCategoryInfo> beanCategoryInfoList = beanCategoryList.getCategory();
                    if (beanCategoryInfoList != null && beanCategoryInfoList.size() > 0) {
                        for (int i = 0; i < beanCategoryInfoList.size(); i++) {
                            BeanCategoryInfo beanCategoryInfo = beanCategoryInfoList.get(i);
                            // 设置 start time date / end time date
                            if (beanCategoryInfo.getStartDate() != null && !Objects.equals(beanCategoryInfo.getStartDate(), "")){
                                Date startTimeDate = null;
                                try {
                                    startTimeDate = simpleDateFormat.parse(beanCategoryInfo.getStartDate());
                                } catch (ParseException e) {
                                    // A malformed date throws inside the emitter and fails the
                                    // whole Single. No category from this response is stored, and
                                    // the timestamp is not advanced.
                                    throw new RuntimeException(e);
                                }
                                if (startTimeDate != null){
                                    beanCategoryInfo.setStartDateTimeStamp(startTimeDate.getTime());
                                }

                                if (beanCategoryInfo.getEndDate() != null && !Objects.equals(beanCategoryInfo.getEndDate(), "")){
                                    Date endTimeDate;
                                    try {
                                        endTimeDate = simpleDateFormat.parse(beanCategoryInfo.getEndDate());
                                    } catch (ParseException e) {
                                        throw new RuntimeException(e);
                                    }

                                    if (endTimeDate != null){
                                        beanCategoryInfo.setEndDateTimeStamp(endTimeDate.getTime());
                                    }
                                } else {
                                    // With no end date, the end is the start plus 604800000 ms,
                                    // which is 7 × 24 × 3600 × 1000, or seven days. For a start at
                                    // S ms the end is S + 604800000.
                                    beanCategoryInfo.setEndDateTimeStamp(beanCategoryInfo.getStartDateTimeStamp() + 604800000L);
                                }
                            }

                            // A null deleted flag counts as not deleted. Despite its name,
                            // insertlist holds the rows to delete.
                            if (beanCategoryInfo.getDeleted() != null && beanCategoryInfo.getDeleted() == 1) {
                                // remove
                                insertlist.add(beanCategoryInfo);
                            } else {
                                // add
                                beanCategoryTempList.add(beanCategoryInfo);
                            }
                        }
                        // Deletes run before inserts, matching syncExtensions.
                        DBPaintManager.Companion.getINSTANCE().daoCategory().deleteCategories(insertlist);
                        DBPaintManager.Companion.getINSTANCE().daoCategory().insertCategories(beanCategoryTempList);
                    }
                    if (response.getRecords().getTimestamp() != null) {
                        AppInfoPrefs.setDataCategoryListTimeStamp(response.getRecords().getTimestamp());
                    }
                    emitter.onSuccess(true);
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCategorySynced, e -> {})
        );
    }

    /**
     * Has the same body as onPackageSynced; whichever of the three handlers runs third posts the
     * event.
     */
    private void onCategorySynced(Object o) throws Exception {
        ++syncCount;
        if (syncCount == 3) {
            EventBus.getDefault().post(new MessageEvent(MessageCode.NEW_DATA_LOAD_FINISH));
        }
    }

    /**
     * Has the same body as onPackageSynced and shares the same counter.
     */
    private void onExtensionSynced(Object o) throws Exception {
        ++syncCount;
        if (syncCount == 3) {
            EventBus.getDefault().post(new MessageEvent(MessageCode.NEW_DATA_LOAD_FINISH));
        }
    }

    /**
     * Fetches newbie pictures first only when they have not been initialised and the newbie start
     * preference is set. Either way, the patch data after the latest timestamp is fetched next.
     * Success and failure of the newbie fetch both continue to the patch fetch, so only the patch
     * fetch reports to loadCallback.
     */
    private void loadTemplateData(LoadCallback loadCallback) {
        if (!GameConfig.isInitNewBiePic() && PaintPrefs.isStartNewbiePic()) {
            ServerDataManager.fetchNewbiePics(new LoadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    ServerDataManager.fetchPatchData(loadCallback, channelId,
                            GameConfig.getLatestTimestamp());
                }

                @Override
                public void onFail() {
                    ServerDataManager.fetchPatchData(loadCallback, channelId,
                            GameConfig.getLatestTimestamp());
                }
            }, timeZoneId, channelId);
        } else {
            ServerDataManager.fetchPatchData(loadCallback, channelId,
                    GameConfig.getLatestTimestamp());
        }
    }

    /**
     * Runs once per instance. Empty stored zone or channel values are replaced by device defaults
     * and persisted, so later instances read the stored values.
     */
    TemplateMainModelImpl() {
        this.context = AppUtils.getApplication();
        this.timeZoneId = PaintPrefs.getAppTimeZone(PaintByNumberApplication.b());
        this.channelId = PaintPrefs.getAppZone(PaintByNumberApplication.b());
        if (TextUtils.isEmpty(timeZoneId)){
            this.timeZoneId = TimeZone.getDefault().getID();
            PaintPrefs.setAppTimeZone(PaintByNumberApplication.b(), timeZoneId);
        }
        if (TextUtils.isEmpty(channelId)){
            this.channelId = AppUtils.getCountryCode(PaintByNumberApplication.b());
            PaintPrefs.setAppZone(PaintByNumberApplication.b(), channelId);
        }
    }

    /**
     * Reads the stored categories. On a call while the init-local-data flag is still false, it
     * also merges the bundled template asset into the template table. The second list of the
     * returned pair is created empty.
     */
    private Pair<List<ServerCategory>, List<BeanCategoryInfo>> loadCategoriesAndTemplates(String categoryType) throws Exception {
        List<ServerCategory> listCategory = GreenDaoUtils.queryCategory();

        //本地模板的补充
        if (!GameConfig.isInitLocalData()) {
            List<ImgInfo> localServerTemplate = new Gson().fromJson(
                    AppUtils.readAssetAsString(AppUtils.getApplication(), "localTemplateData.json"),
                    new TypeToken<List<ImgInfo>>() {
                    }.getType());
            List<ImgInfo> initLocalTemplateList = new LinkedList<>();
            List<ImgInfo> newLocalTemplateList = new LinkedList<>();

            // Templates are matched by name. A stored template keeps its own data but takes the
            // asset's category, and an unknown name is inserted as a new row. For example, with
            // asset names A and B and only A stored, A goes to initLocalTemplateList carrying the
            // asset category, and B goes to newLocalTemplateList.
            for (int i = 0; i < localServerTemplate.size(); i++) {
                ImgInfo existing = GreenDaoUtils.queryTemplate(localServerTemplate.get(i).getName());
                if (existing == null) {
                    newLocalTemplateList.add(localServerTemplate.get(i));
                } else {
                    existing.setCategory(localServerTemplate.get(i).getCategory());
                    initLocalTemplateList.add(existing);
                }
            }
            GreenDaoUtils.insertTemplate(initLocalTemplateList);
            GreenDaoUtils.insertTemplate(newLocalTemplateList);
            // The flag is set only after both inserts. An exception before this point leaves it
            // false, so the merge is tried again on the next call.
            GameConfig.setInitLocalData(true);
        }
        List<BeanCategoryInfo> newTemplates = new ArrayList<>();
        return new Pair<>(listCategory, newTemplates);
    }

    @Override
    public List<BannerBean> getBanners() {
        List<BannerBean> bannerDataList = new ArrayList<>();
        String mJson = " {\n" +
                "                \"startColor\": \"26274a\",\n" +
                "                \"endColor\": \"26274a\",\n" +
                "                \"thumbnail\": \"http://cdn.example/paintbynumber/banner/xzwy_iphone_26274a.jpg\",\n" +
                "                \"padThumbnail\": \"http://cdn.example/paintbynumber/banner/xzwy_ipad_26274a.jpg\",\n" +
                "                \"themeUrl\": \"http://res.example/team/xzwy/topic_xzwy.json\",\n" +
                "                \"type\": \"themeDetail\"\n" +
                "            }";
        BannerBean bannerData = new Gson().fromJson(mJson, new TypeToken<BannerBean>() {
        }.getType());
        bannerDataList.add(bannerData);
        bannerDataList.add(bannerData);
        return bannerDataList;
    }

    @Override
    public void loadCategories(CategoryCallback callback) {
        // A one-item Observable moves the blocking database work onto an io thread and delivers
        // the pair on the main thread. A null callback drops the result, and a failure reaches
        // only onError, so the callback is not called then.
        Observable.just("category")
                .map(categoryType -> loadCategoriesAndTemplates(categoryType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<List<ServerCategory>, List<BeanCategoryInfo>>>() {
                    @Override
                    public void onNext(Pair<List<ServerCategory>, List<BeanCategoryInfo>> pair) {
                        if (callback != null) {
                            callback.onCategoriesLoaded(pair);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void loadBonusData(LoadCallback callback) {
        // For each downloaded bonus entry, drops those already stored and tags the rest with
        // type_bonus and the hidden flag. The remaining entries are inserted, and the callback
        // runs on the main thread.
        ApiClient.getApiService().getBonusData(ApiUrls.socialBonusUrl)
                .map(dataBean -> {
                    List<ImgInfo> list = dataBean.listData;
                    Iterator<ImgInfo>  preservedIterator = list.iterator();
                    while (preservedIterator.hasNext()){
                        ImgInfo info = preservedIterator.next();
                        if (GreenDaoUtils.isBonusExist(info)){
                            // The iterator's own remove is used, so the list can shrink while it
                            // is being walked without a ConcurrentModificationException.
                            preservedIterator.remove();
                        }else {
                            info.setTypeId("type_bonus");
                            info.setIsHide(true);
                        }

                    }
                    if (list.size() > 0) {
                        GreenDaoUtils.insertBonusData(list);
                        return list;
                    }
                    return null;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ImgInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ImgInfo> bonusInfos) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void checkDailyEvents() {
        String currentDt = dateFormat.format(System.currentTimeMillis());
        // The stored day of the last network data download; comparing it with currentDt detects
        // the first call of a new day.
        String cacheDate = GreenDaoUtils.queryAppInfoBean().getDownLoadNetDataDate();

        boolean isBestWeek = PaintPrefs.isBestWeekWindow();
        boolean isMickeyStart = MickeyActivityPrefs.isIpActivityStart();
        boolean isMickeyShow = MickeyActivityPrefs.isMickeyEnterPop();
        boolean isShowMickeyPop = isMickeyStart && isMickeyShow;
        boolean isCovered = PromotionPrefs.isHomeCoverEnabled(context);
        boolean storyHomeEnabled = GameConfig.getStoryHomePopEnabled();

        boolean openDayPopup = false;
        UserPropertyBean userPropertyBean = GreenDaoUtils.queryUserPropertyBean();
        // Example: open_day 3 with pic_finished 2 qualifies, while open_day 3 with pic_finished 1
        // does not.
        if (userPropertyBean.getOpen_day() >= 3
                && userPropertyBean.getPic_finished() > 1
                && !GameConfig.getHasShowJoinUsWindow()) {
            openDayPopup = true;
            EventBus.getDefault().post(new MessageEvent(MessageCode.SHOW_JOIN_US_WINDOW));
        }
        boolean showPopShow = false;
        // On the very first launch this only clears the first-open flag, so no promotion is shown
        // then.
        if (PaintPrefs.isFirstOpen(context)) {
            PaintPrefs.setFirstOpen(context, false);
        } else {
            // Resetting the shown flag on a new day limits the promotion to once per calendar day.
            if (!currentDt.equalsIgnoreCase(PromotionPrefs.getShowDate(context))) {
                //不是同一天，可以显示每天一次的窗口
                PromotionPrefs.setHaveShow(context, false);
            }
            boolean isShow = PromotionPrefs.isHaveShow(context);

            if (!openDayPopup
                    && !isShow
                    && !isShowMickeyPop
                    &&!isBestWeek
                    && (isCovered || storyHomeEnabled)) {
                // The shown flag and day are recorded before posting, so a second call on the same
                // day skips the promotion.
                PromotionPrefs.setHaveShow(context, true);
                PromotionPrefs.setShowDate(context, currentDt);
                // When both apply, the home cover promotion takes priority over the story popup.
                if (isCovered) {
                    EventBus.getDefault().post(new MessageEvent(MessageCode.PROMOTION_POP));
                } else {
                    EventBus.getDefault().post(new MessageEvent(MessageCode.PROMOTION_STORY_POP));
                }
                showPopShow = true;
            }
        }
        // An empty stored day only records today, so the daily reset and the best-week or Mickey
        // popups need a different day already stored.
        if (TextUtils.isEmpty(cacheDate)) {
            GreenDaoUtils.queryAppInfoBean().setDownLoadNetDataDate(currentDt);
        } else if (!cacheDate.equalsIgnoreCase(currentDt)) {
            try {
                GreenDaoUtils.queryAppInfoBean().setDownLoadNetDataDate(currentDt);
                // The daily reset clears the expand-click-area flag and restores the count from
                // the stored value, unless that value is -1.
                PaintPrefs.setHasExpandClickArea(context, false);
                if (PaintPrefs.getExpandClickArea(context) != -1) {
                    PaintPrefs.setExpandClickAreaCount(context, PaintPrefs.getExpandClickArea(context));
                }
                if (!openDayPopup && !showPopShow) {
                    // Best-week takes priority over the Mickey pop and is marked finished before
                    // its event is posted.
                    if (isBestWeek) {
                        PaintPrefs.setBestWeekWindowFinish(true);
                        EventBus.getDefault().post(new MessageEvent(MessageCode.EVENT_BEST_WEEK_WINDOW, "popview_1"));
                    } else if (isShowMickeyPop) {
                        EventBus.getDefault().post(new MessageEvent(MessageCode.MICKEY_ENTER_POP));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void loadWithLogin(LoadCallback loadCallback) {
        if (GameConfig.getLatestTimestamp() == 0) {
            ServerDataManager.fetchServerInitData(new LoadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    loadTemplateData(loadCallback);
                }

                // On failure loadCallback is told of the failure.
                @Override
                public void onFail() {
                    if (loadCallback != null) {
                        loadCallback.onFail();
                    }
                }
            }, channelId);
        } else {
            loadTemplateData(loadCallback);
        }
    }
}
