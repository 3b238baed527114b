/*
 * Drives the reward activity screen: loadData fetches the item list through MickeyModelImpl and
 * hands it to the attached view, while the click handlers either send the user off to do a task or
 * pay out its reward. A share task goes through share, which reuses a saved jpg named by the MD5
 * of its URL or downloads and saves the image first, then calls refreshRewards. Payouts write to
 * MickeyActivityPrefs and PaintPrefs, then ask the model to recompute status and the view to
 * redraw. Every view call is guarded by isViewAttached, since network and database callbacks can
 * arrive after the view has gone.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.WebViewActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.base.ResultCallback;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.IpActivityLevelBean;
import com.obtetro.coloringbynumber.database.IpActivityRewardBean;
import com.obtetro.coloringbynumber.database.IpActivityTaskBean;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.MediaShareUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Mickey活动页的Presenter实现。
 */
public class MickeyActivityPresenter extends BasePresenter<MickeyContract.MickeyView> implements MickeyContract.MickeyPresenterContract {
    /**
     * One model instance serves loading, status updates and the reward queries at the end; it is
     * assigned here and never reassigned in this class.
     */
    private MickeyModelImpl model = new MickeyModelImpl();

    MickeyActivityPresenter() {

    }

    @Override
    public void loadData(String which) {
        // 加载活动数据并交给View展示。
        if (isViewAttached()) {
            // The loading view is shown before the request, and both callbacks hide it again, so
            // any new outcome branch must also hide it.
            getView().showLoadingView();
        }
        if (model != null) {
            model.loadData(which, new ResultCallback<List<MickeyIpMultipleItem>>() {
                @Override
                public void onSuccess(@Nullable List<MickeyIpMultipleItem> data) {
                    // 加载成功后绑定数据。
                    if (isViewAttached()) {
                        getView().hideLoadingView();
                        // The list is nullable per the callback annotation and is passed to the
                        // view unchanged.
                        getView().bindData(data);
                    }
                }

                @Override
                public void onFail() {
                    // 失败时展示错误页。
                    if (isViewAttached()) {
                        getView().hideLoadingView();
                        getView().showErrorView();
                    }
                }
            });
        }
    }

    /**
     * Takes the task at position in the level's core_task list. A locked or missing task is
     * ignored, status 0 starts the task, status 1 pays its reward, and any other status does
     * nothing, including the 2 that receiveReward sets.
     */
    @Override
    public void onStepClick(Context context, MickeyIpMultipleItem item, int position) {
        // 根据核心任务状态跳转去完成任务或领取奖励。
        IpActivityTaskBean taskBean = item.getLevelData().core_task.get(position);
        if (taskBean == null) {
            return;
        }
        if (taskBean.lock) {
            return;
        }
        if (taskBean.status == 0) {
            //去完成任务
            EventUtils.track(context, "taskreward_activity_action", "task_num", taskBean.reward.rewardNum);
            // Task types "101" and "105" both post SWITCH_HOME on the event bus and then open the
            // coloring template screen.
            switch (taskBean.task_type) {
                case "101":
                case "105":
                    //填色
                    EventBus.getDefault().post(new MessageEvent<>(MessageCode.SWITCH_HOME));
                    context.startActivity(new Intent(context, TemplateActivity.class));
                    break;
                case "102":
                    //打开主题
                    ThemeActivity.launch(context, taskBean.theme_url);
                    break;
                case "103":
                    //分享图片
                    if ("0".equals(taskBean.share_type)) {
                        // The share flag is stored before share runs, so it is already saved when
                        // share triggers refreshRewards; a share_type other than "0" or "1" shares
                        // nothing.
                        MickeyActivityPrefs.setShareIpMickey(true);
                        share(context, taskBean.share_url);
                    } else if ("1".equals(taskBean.share_type)) {
                        MickeyActivityPrefs.setShareTheme(true);
                        share(context, taskBean.share_url);
                    }
                    break;
                case "104":
                    //打开商店
                    if ("0".equals(taskBean.action_type)) {
                        // Only action_type "0" opens the shop page and sets the shop flag; other
                        // values leave the task untouched.
                        WebViewActivity.launch(context, taskBean.shop_url);
                        MickeyActivityPrefs.setOpenShop(true);
                    }
                    break;
            }
        } else if (taskBean.status == 1) {
            //去领取奖励
            receiveReward(taskBean.reward.reward_type, taskBean.task_id, taskBean.reward, taskBean);
        }

    }

    @Override
    public void share(Context context, String url) {
        // 图片已存在时直接分享，否则先下载保存为jpg再分享。
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The saved image is the MD5 of the URL plus ".jpg" in the external "Paint By Number"
        // folder. The download branch below rebuilds the same path, so both must change together.
        File file = getImageFile(url);
        if (file.exists()) {
            // With a saved file the image is shared at once and rewards are refreshed, with no
            // network call and no progress view.
            MediaShareUtils.shareImageToWeChatTimeline(context, "", file.getPath(), "");
            refreshRewards();
            return;
        }

        if (isViewAttached()) {
            getView().showProgressView();
        }
        // The download, decode and save run on the io thread; only the observer callbacks run on
        // the main thread.
        ApiClient.getApiService()
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map(responseBody -> {
                    // 解码下载的图片并保存，返回本地路径。
                    byte[] bytes = responseBody.bytes();
                    // decodeByteArray returns null for bytes that are not an image. The result
                    // goes to saveBitmapAsJpg either way, and only a non-null bitmap is recycled,
                    // after it has been saved.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    String picName = AppUtils.MD5(url);
                    MediaShareUtils.saveBitmapAsJpg(bitmap, picName);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // The returned path is rebuilt the same way as in getImageFile, not read back
                    // from the saver.
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/");
                    File file2 = new File(file1, picName + ".jpg");
                    return file2.getPath();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String path) {
                        // Sharing and the reward refresh happen only while the view is attached. A
                        // detached view skips both even though the image was saved, and the next
                        // share takes the saved-file branch.
                        if (isViewAttached()) {
                            getView().hideProgressView();
                            MediaShareUtils.shareImageToWeChatTimeline(context, "", path, "");
                            refreshRewards();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download only hides the progress view; nothing is shared and
                        // rewards are not refreshed.
                        if (isViewAttached()) {
                            getView().hideProgressView();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideProgressView();
                        }
                    }
                });
    }

    private File getImageFile(String url) {
        File file1 = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/");
        File file2 = new File(file1, AppUtils.MD5(url) + ".jpg");
        return file2;
    }

    /**
     * taskBean is null when this is called for level gift rewards, so only task rewards are marked
     * status 2, raise the stored reward level and send the receive event here.
     */
    private void receiveReward(String type, String taskId, IpActivityRewardBean rewardBean, @Nullable IpActivityTaskBean taskBean) {
        // 记录已领取的奖励，按奖励类型发放，然后刷新状态和列表。
        MickeyActivityPrefs.addReceiveRewardId(taskId);
        if (taskBean != null) {
            taskBean.status = 2;
            // The stored reward level only moves up. With a stored level of 3, a reward of 2
            // leaves it at 3, while a reward of 5 stores 5 and updates the user property.
            if (rewardBean.rewardNum > MickeyActivityPrefs.getRewardLevel()) {
                MickeyActivityPrefs.setRewardLevel(rewardBean.rewardNum);
                EventUtils.setUserProperties(AppUtils.getApplication(), "taskreward_activity_level", rewardBean.rewardNum);
            }
            EventUtils.track(AppUtils.getApplication(), "taskreward_activity_receive", "task_num", rewardBean.rewardNum);
        }
        switch (type) {
            case "100":
                // Type "100" parses tool_num as an int and adds it to the edit hint count; a
                // non-numeric value throws NumberFormatException.
                int count = Integer.parseInt(rewardBean.tool_num);
                recordUnlockedLevel(count);
                break;
            case "101":
                //限时免费主题
                if (rewardBean.theme_list != null && !rewardBean.theme_list.isEmpty()) {
                    MickeyActivityPrefs.saveFreeThemeList(rewardBean.theme_list);
                    // The end time is now plus theme_free_time days in milliseconds. The 24L makes
                    // the product long, so "30" days gives 2,592,000,000 ms, more than an int can
                    // hold. An empty theme list still sets the end time and saves null as the
                    // list.
                    String endTime = String.valueOf(System.currentTimeMillis() + Integer.parseInt(rewardBean.theme_free_time) * 24L * 60 * 60 * 1000);
                    MickeyActivityPrefs.setFreeThemeEndTime(endTime);
                } else {
                    MickeyActivityPrefs.saveFreeThemeList(null);
                    String endTime = String.valueOf(System.currentTimeMillis() + Integer.parseInt(rewardBean.theme_free_time) * 24L * 60 * 60 * 1000);
                    MickeyActivityPrefs.setFreeThemeEndTime(endTime);
                }
                break;
            case "102":
                //limit free vip
                if (!PaintPrefs.isSpecialUser(AppUtils.getApplication())) {
                    if (!TextUtils.isEmpty(rewardBean.no_ad_time)) {
                        if ("-1".equals(rewardBean.no_ad_time)) {
                            //-1时不做处理
                        } else {
                            String endTime = String.valueOf(System.currentTimeMillis() + Integer.parseInt(rewardBean.no_ad_time) * 24L * 60 * 60 * 1000);
                            MickeyActivityPrefs.setFreeVipEndTime(endTime);
                            PaintPrefs.setSpecialUser(AppUtils.getApplication(), true);
                        }
                    } else {
                        //数据错误
                        AppUtils.showShortToast("数据错误，请稍后再试");
                    }
                }
                break;
            case "103":
                //免费皮肤
                if (!TextUtils.isEmpty(rewardBean.skin_free_time)) {
                    // For skins, "-1" is stored as the end time itself rather than converted to a
                    // timestamp.
                    if ("-1".equals(rewardBean.skin_free_time)) {
                        MickeyActivityPrefs.setFreeSkinEndTime("-1");
                    } else {
                        String endTime = String.valueOf(System.currentTimeMillis() + Integer.parseInt(rewardBean.skin_free_time) * 24L * 60 * 60 * 1000);
                        MickeyActivityPrefs.setFreeSkinEndTime(endTime);
                    }
                } else {
                    //数据错误
                    AppUtils.showShortToast("数据错误，请稍后再试");
                }
                break;
        }
        // The success toast follows the switch for every type, including types that matched no
        // case.
        AppUtils.showShortToast("领取成功");
        // Here the status recompute and the redraw run on the calling thread, unlike in
        // refreshRewards.
        if (model != null) {
            model.updateStatus();
        }
        if (isViewAttached()) {
            getView().refreshAdapter();
        }
    }

    /**
     * Reads the app info row and sets its edit hint count to the old value plus count: 4 plus 3
     * gives 7.
     */
    @Override
    public void recordUnlockedLevel(int count) {
        // 奖励道具时增加editHintCount。
        PainByNumberInfoBean imgInfoBean = GreenDaoUtils.queryAppInfoBean();
        int editHintCount = imgInfoBean.getEditHintCount() + count;
        imgInfoBean.setEditHintCount(editHintCount);
    }

    /**
     * rewardStatus 0 shows the locked toast and 1 pays out; any other value does nothing.
     */
    @Override
    public void onGiftClick(Context context, MickeyIpMultipleItem item, int position) {
        // 关卡奖励：未解锁时提示，可领取时逐个领取扩展奖励。
        IpActivityLevelBean levelBean = item.getLevelData();
        if (levelBean.rewardStatus == 0) {
            AppUtils.showShortToast("完成本关卡3个任务后解锁");
        } else if (levelBean.rewardStatus == 1) {
            // As in receiveReward, the stored level is raised only when this level's rewardNum is
            // higher.
            if (levelBean.rewardNum > MickeyActivityPrefs.getRewardLevel()) {
                MickeyActivityPrefs.setRewardLevel(levelBean.rewardNum);
                EventUtils.track(AppUtils.getApplication(), "taskreward_activity_receive", "task_num", levelBean.rewardNum);
                EventUtils.setUserProperties(context, "taskreward_activity_level", levelBean.rewardNum);
            }
            //循环领取扩展奖励
            for (int i = 0; i < levelBean.expand_reward.size(); i++) {
                receiveReward(levelBean.expand_reward.get(i).reward_type,
                        levelBean.level_id, levelBean.expand_reward.get(i), null);
            }
        }
    }

    /**
     * A one-item Observable runs model.updateStatus off the main thread and then refreshes the
     * adapter on the main thread. The empty string only carries the chain, and the subscription is
     * not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refreshRewards() {
        // 在io线程更新模型状态后回到主线程刷新列表。
        Observable.just("")
                .map(p -> {
                    onRecordLevelResponse(p);
                    return p;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshList);
    }

    /**
     * Returns its input unchanged so it can sit inside map; the model update is its only effect.
     */
    String onRecordLevelResponse(String person) {
        if (model != null) {
            model.updateStatus();
        }
        return person;
    }

    private void refreshList(String person) throws Exception {
        if (isViewAttached()) {
            getView().refreshAdapter();
        }
    }

    /**
     * The result comes straight from model.isAllRewarded.
     */
    public boolean isRewardAvailable() {
        //查看是否全部领完
        return model.isAllRewarded();
    }

    /**
     * Returns the model's share picture URL.
     */
    public String getCurrentId() {
        return model.getSharePicUrl();
    }
}
