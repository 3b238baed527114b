/*
 * Loads the activity config over the network and turns it into rows for the reward list.
 * buildItems runs on an io thread inside the request's map step and builds a header row (type 0),
 * one row per level (type 2) and a footer row (type 3). It then calls updateStatus, which reads
 * progress from MickeyActivityPrefs and the local theme database. updateStatus sets each task's
 * status (0 not done, 1 done, 2 reward received), lock state and reward number, and writes
 * progress back to prefs. The finished list reaches the caller on the main thread. Both methods
 * are synchronized because they share the items field.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.base.ResultCallback;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.IpActivityBean;
import com.obtetro.coloringbynumber.database.IpActivityLevelBean;
import com.obtetro.coloringbynumber.database.IpActivityTaskBean;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.ApiUrls;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * description： ip 活动页面
 * 数据加载
 * 1、数据拼接
 * 2、数据的存储
 * 3、状态判断
 */
public class MickeyModelImpl implements MickeyContract.MickeyModel {
    /**
     * The last built list, which updateStatus mutates in place. It is null until the first
     * successful build, so updateStatus does nothing before then.
     */
    private List<MickeyIpMultipleItem> items;
    // 分享链接
    private String sharePicUrl;
    private String enterLocation;
    /**
     * Starts true and is only ever set to false in updateStatus, so once any level has been
     * pending it stays false for the life of this model.
     */
    private boolean allRewarded = true;
    private Gson gson = new Gson();

    // 组装，规划数据用于ui展示
    private synchronized List<MickeyIpMultipleItem> buildItems(IpActivityBean bean) throws Exception {
        sharePicUrl = bean.share_pic_url;
        // Each build replaces the list, so rows from an earlier load are dropped.
        items = new ArrayList<>();
        MickeyIpMultipleItem mickeyIpMultipleItem;
        mickeyIpMultipleItem = new MickeyIpMultipleItem(0);
        mickeyIpMultipleItem.setHeaderUrl(bean.header_left_theme, bean.header_right_shop);
        items.add(mickeyIpMultipleItem);
        for (int i = 0; i < bean.item_list.size(); i++) {
            //首行数据特殊处理，默认解锁
            if (i == 0) {
                // The first level and its first task are forced unlocked, whatever the server
                // sent.
                bean.item_list.get(i).lock = false;
                if (bean.item_list.get(i).core_task.size() > 0) {
                    bean.item_list.get(i).core_task.get(0).lock = false;
                }
            }
            mickeyIpMultipleItem = new MickeyIpMultipleItem(2);
            mickeyIpMultipleItem.setLevelData(bean.item_list.get(i));
            items.add(mickeyIpMultipleItem);
        }

        mickeyIpMultipleItem = new MickeyIpMultipleItem(3);
        items.add(mickeyIpMultipleItem);
        // Runs inside the map step, still on the io thread, so statuses are set before the list
        // reaches the main thread.
        updateStatus();

        return items;
    }

    /**
     * 刷新各任务与关卡的完成、领取和解锁状态
     * The load and the refresh on resume run this on two io threads; each reads and writes the
     * completed ids and the hint count as a whole, and waits for the list to be built.
     */
    @Override
    public synchronized void updateStatus() {
        if (items == null) {
            return;
        }
        // Received ids are stored as a JSON string array holding task ids and level ids. With
        // nothing stored, the list stays null and every "received" check below is skipped.
        String lastRecord = MickeyActivityPrefs.getReceiveRewardIds();
        List<String> receivedRewardIds = null;
        if (!TextUtils.isEmpty(lastRecord)) {
            receivedRewardIds = gson.fromJson(lastRecord, new TypeToken<List<String>>() {
            }.getType());
        }
        // Only tool tasks (type "101") add ids here. All ids are written back at the end of the
        // method.
        List<String> completedTaskIds = new ArrayList<>();
        if (!TextUtils.isEmpty(MickeyActivityPrefs.getCompleteTaskId())) {
            completedTaskIds = gson.fromJson(MickeyActivityPrefs.getCompleteTaskId(), new TypeToken<List<String>>() {
            }.getType());
        }
        int openDay = MickeyActivityPrefs.getOpenDay();
        // 道具使用次数
        int paintedTimes = MickeyActivityPrefs.getToolUsed();
        LogUtil.logInfo("toolUsed=" + paintedTimes);
        // 是否分享过作品
        boolean shareWork = MickeyActivityPrefs.isShareIpMickey();
        // 是否分享 ip 主题
        boolean shareTheme = MickeyActivityPrefs.isShareTheme();
        // 是否打开过店铺
        boolean openShop = MickeyActivityPrefs.isOpenShop();

        for (int i = 0; i < items.size(); i++) {
            MickeyIpMultipleItem item = items.get(i);
            if (item.getItemType() == 2) {
                IpActivityLevelBean levelBean = item.getLevelData();
                // The reward number orders every reward in the list. The level at index i gets
                // 100*i+99, and task j of that level gets 100*i+j+1. For example, the first level
                // at index 1 has tasks 101, 102, 103 and level reward 199. The second level has
                // 201 and up, and level reward 299.
                levelBean.rewardNum = 100 * i + 99;
                boolean levelRewared = true;
                for (int j = 0; j < levelBean.core_task.size(); j++) {
                    IpActivityTaskBean taskBean = levelBean.core_task.get(j);
                    taskBean.reward.rewardNum = 100 * i + j + 1;
                    switch (taskBean.task_type) {
                        case "101":
                            // 使用道具
                            if (completedTaskIds.contains(taskBean.task_id)) {
                                taskBean.status = 1;
                            } else if (paintedTimes >= Integer.parseInt(taskBean.tool_num)) {
                                // When the goal is met, the counter is reset to zero, so the next
                                // tool task counts uses from scratch. For example, with tool_num
                                // "5" and 7 uses, this task becomes done. A later task needing 3
                                // then sees 0 and stays at status 0.
                                taskBean.status = 1;
                                completedTaskIds.add(taskBean.task_id);
                                // 累积量清空
                                MickeyActivityPrefs.setToolUsed(0);
                                paintedTimes = 0;
                            } else {
                                taskBean.status = 0;
                            }
                            break;
                        case "102":
                            // 完成主题
                            if (GreenDaoUtils.queryThemeFinishedTemplateSize(taskBean.theme_id) >= Integer.parseInt(taskBean.theme_finish_num)) {
                                taskBean.status = 1;
                            } else {
                                taskBean.status = 0;
                            }
                            break;
                        case "103":
                            // 分享
                            if ("0".equals(taskBean.share_type)) {
                                if (shareWork) {
                                    taskBean.status = 1;
                                } else {
                                    taskBean.status = 0;
                                }
                            } else if ("1".equals(taskBean.share_type)) {
                                if (shareTheme) {
                                    taskBean.status = 1;
                                } else {
                                    taskBean.status = 0;
                                }
                            }
                            break;
                        case "104":
                            // 打开店铺
                            if ("0".equals(taskBean.action_type)) {
                                if (openShop) {
                                    taskBean.status = 1;
                                } else {
                                    taskBean.status = 0;
                                }
                            }
                            break;
                        case "105":
                            // 打开app
                            if (openDay >= Integer.parseInt(taskBean.login_day)) {
                                taskBean.status = 1;
                            } else {
                                taskBean.status = 0;
                            }
                            break;
                    }
                    // 是否已经领取奖励
                    if (receivedRewardIds != null && taskBean.status == 1) {
                        if (receivedRewardIds.contains(taskBean.task_id)) {
                            // 已领取
                            taskBean.status = 2;
                        }
                    }

                    // 如果任意一项未完成，则该层未完成
                    if (taskBean.status == 0) {
                        levelRewared = false;
                    }
                    if (j == 0) {
                        taskBean.lock = false;
                    }
                    // 如果前一项未达成，则后面的未解锁
                    if (j > 0) {
                        if (levelBean.core_task.get(j - 1).lock) {
                            taskBean.lock = true;
                        } else {
                            // 前一项任务是否完成
                            taskBean.lock = levelBean.core_task.get(j - 1).status == 0;
                        }
                    }
                    // 是否已经领取奖励
                    if (receivedRewardIds != null && taskBean.status == 1) {
                        if (receivedRewardIds.contains(taskBean.task_id)) {
                            // 已领取
                            taskBean.status = 2;
                        }
                    }
                    // 上报任务达成进度
                    if (taskBean.status == 1){
                        // Progress is kept as the highest reward number reached. The event fires
                        // only when a number beats the stored one, so each step is reported once.
                        if (taskBean.reward.rewardNum > MickeyActivityPrefs.getReachTaskLevel()){

                            EventUtils.track(AppUtils.getApplication(), "taskreward_activity_reach",
                                    "task_num" , taskBean.reward.rewardNum,
                                    "location", enterLocation);
                            MickeyActivityPrefs.setReachTaskLevel(taskBean.reward.rewardNum);
                        }
                    }
                }
                // rewardStatus: 0 means the level is not done, 1 means its grand reward can be
                // claimed, and 2 means level_id is in the received list.
                levelBean.status = levelRewared ? 1 : 0;
                if (levelRewared) {
                    // 该层次任务是否已领取大奖
                    if (receivedRewardIds != null) {
                        if (receivedRewardIds.contains(levelBean.level_id)) {
                            // 已领取该分组奖励
                            levelBean.rewardStatus = 2;
                        } else {
                            levelBean.rewardStatus = 1;
                        }

                    } else {
                        levelBean.rewardStatus = 1;
                    }

                } else {
                    levelBean.rewardStatus = 0;
                    allRewarded = false;
                }
                // 是否完成上一层达成，第二层数据按照第一层处理
                if (i > 1) {
                    levelBean.lock = items.get(i - 1).getLevelData().rewardStatus == 0;
                    if (!levelBean.lock) {
                        MickeyActivityPrefs.setTaskLevel(i);
                    }
                }

                // 大奖可领取
                if(levelBean.rewardStatus == 1){
                    // An unclaimed grand reward also keeps allRewarded false.
                    allRewarded = false;
                    // 更新活动进度level
                    if (levelBean.rewardNum > MickeyActivityPrefs.getReachTaskLevel()){
                        EventUtils.track(AppUtils.getApplication(), "taskreward_activity_reach",
                                "task_num" , levelBean.rewardNum,
                                "location", enterLocation);
                        MickeyActivityPrefs.setReachTaskLevel(levelBean.rewardNum);
                    }
                }
            }
        }
        // 找到当前任务
        for (int i = 0; i < items.size(); i++) {
            MickeyIpMultipleItem item = items.get(i);
            if (item.getItemType() == 2) {
                IpActivityLevelBean levelBean = item.getLevelData();
                if (!levelBean.lock) {
                    for (int j = 0; j < levelBean.core_task.size(); j++) {
                        IpActivityTaskBean taskBean = levelBean.core_task.get(j);
                        if (!taskBean.lock && taskBean.status == 0) {
                            LogUtil.logInfo("name==" + taskBean.task_name);
                            MickeyActivityPrefs.setCurrentTask(taskBean);
                        }
                    }
                }
            }
        }
        MickeyActivityPrefs.setCompleteTaskId(gson.toJson(completedTaskIds));
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public boolean isAllRewarded() {
        return allRewarded;
    }

    @Override
    public void loadData(String location, ResultCallback<List<MickeyIpMultipleItem>> callback) {
        // A null location is stored as "" for the analytics tags.
        enterLocation = TextUtils.isEmpty(location) ? "" : location;
        // The request and the map step run on an io thread, and the callbacks run on the main
        // thread. An exception thrown in buildItems, such as a bad number, ends in onError and
        // callback.onFail.
        ApiClient.getApiService().getIpActivity(ApiUrls.ipActivityUrl)
                .map(this::buildItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MickeyIpMultipleItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<MickeyIpMultipleItem> items) {
                        if (callback != null) {
                            callback.onSuccess(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
