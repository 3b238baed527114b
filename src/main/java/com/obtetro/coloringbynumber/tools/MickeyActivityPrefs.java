/*
 * Stores the state of a limited-time activity in the "topic_file" preferences of the application
 * returned by AppUtils.getApplication, so callers pass no Context. The file holds two groups of
 * keys. One is configuration, written by saveActivityBean from a bean. The other is user progress:
 * share flags, open days, show count, task and reward levels, claimed reward ids, and free theme,
 * vip and skin end times. When the configuration marks the activity as stopped, resetAll returns
 * the progress keys to their defaults and leaves the configuration keys alone. The current task is
 * held only in a static field and is never persisted.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.database.IpActivityTaskBean;
import com.obtetro.coloringbynumber.database.MickeyMouseActivityBean;

import java.util.ArrayList;
import java.util.List;

public class MickeyActivityPrefs {

    public static final String ipActivityStartKey = "ip_activity_start";

    private static final String shareThemeKey = "share_theme";
    private static final String shareIpMickeyKey = "share_ip_mickey";
    // 是否已经点击过去商店
    private static final String openShopKey = "open_shop";
    /**
     * Counter raised by incrementOpenDay, starting from 0; resetAll sets it back to 0.
     */
    private static final String openDayKey = "open_day";
    // JSON 列表
    private static final String freeThemeListKey = "free_theme_list";
    // time
    private static final String freeThemeEndTimeKey = "free_theme_end_time";
    // time
    private static final String freeVipEndTimeKey = "free_vip_end_time";

    // 领取过的 id, JSON 列表
    private static final String receiveRewardIdKey = "receive_reward_id";
    /**
     * Plain string that setCompleteTaskId replaces as a whole; resetAll sets it to an empty
     * string.
     */
    private static final String completeTaskIdKey = "complete_task_id";
    // time
    private static final String freeSkinEndTimeKey = "free_skin_end_time";

    // 用户当前领取的等级
    private static final String rewardLevelKey = "reward_level";
    /**
     * Task level starts at 1, matching both the default in getTaskLevel and the value resetAll
     * writes.
     */
    private static final String taskLevelKey = "task_level";

    /**
     * Defaults to 0 in getReachTaskLevel and is reset to 0 by resetAll.
     */
    public static final String reachTaskLevelKey = "reach_task_level";

    // 展示次数,默认 1
    private static final String showCountKey = "show_count";
    // 是否有未领取的奖励
    private static final String haveUnReceiveRewardKey = "have_un_receive_reward";
    /**
     * Running total of tool uses: addToolUsed adds to it and setToolUsed overwrites it.
     */
    private static final String toolUsedKey = "tool_used";

    /**
     * Kept in memory only, so it is lost when the process ends; resetAll does not clear it.
     */
    private static IpActivityTaskBean currentTask;

    /**
     * Configuration keys written by saveActivityBean; resetAll does not clear them.
     */
    public static final String mickeyEnterFloatKey = "mickey_enter_float";
    public static final String mickeyEnterThemeKey = "mickey_enter_theme";
    public static final String mickeyEnterPopKey = "mickey_enter_pop";
    public static final String mickeyEnterPopImgKey = "mickey_enter_pop_img";
    public static final String mickeyShopUrlKey = "mickey_shop_url";
    public static final String mickeyEnterShopKey = "mickey_enter_shop";

    /**
     * Resets progress only. Writing null to a string key removes it, so the getters then return
     * their defaults, which is null for the end times and the theme list. The reward id list is
     * set to "" so that addReceiveRewardId starts a new list. Show count and task level go back to
     * 1, not 0, matching their getter defaults.
     */
    public static void resetAll() {
        SharedPreferences pre = getPrefs();
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt(toolUsedKey, 0)
                .putBoolean(shareThemeKey, false)
                .putBoolean(shareIpMickeyKey, false)
                .putBoolean(openShopKey, false)
                .putInt(openDayKey, 0)
                .putString(freeThemeListKey, null)
                .putString(freeThemeEndTimeKey, null)
                .putString(freeVipEndTimeKey, null)
                .putString(receiveRewardIdKey, "")
                .putString(completeTaskIdKey, "")
                .putString(freeSkinEndTimeKey, null)
                .putInt(rewardLevelKey, 0)
                .putInt(showCountKey, 1)
                .putBoolean(haveUnReceiveRewardKey, false)
                .putInt(taskLevelKey, 1)
                .putInt(reachTaskLevelKey, 0)
        ;
        editor.apply();
    }

    public static void setCompleteTaskId(String value) {
        getPrefs().edit().putString(completeTaskIdKey, value).apply();
    }

    public static void setCurrentTask(IpActivityTaskBean currentTask) {
        MickeyActivityPrefs.currentTask = currentTask;
    }

    public static void setFreeSkinEndTime(String time){
        getPrefs().edit().putString(freeSkinEndTimeKey, time).apply();
    }

    public static void setFreeThemeEndTime(String time){
        getPrefs().edit().putString(freeThemeEndTimeKey, time).apply();
    }

    /**
     * A null list removes the stored list. Otherwise the new names are appended to the decoded old
     * list and duplicates are kept; for example, stored ["a"] plus ["a","b"] becomes
     * ["a","a","b"].
     */
    public static void saveFreeThemeList(List<String> list){
        SharedPreferences pre = getPrefs();
        if(list == null){
            pre.edit().putString(freeThemeListKey, null).apply();
        }else{
            Gson gson = new Gson();
            String old = pre.getString(freeThemeListKey, "");
            // After resetAll the key is absent, so the "" default sends the call into this
            // fresh-list branch.
            if(old.isEmpty()){
                pre.edit().putString(freeThemeListKey, gson.toJson(list)).apply();
            }else{
                List<String> oldList = gson.fromJson(old, new TypeToken<List<String>>() {}.getType());
                oldList.addAll(list);
                pre.edit().putString(freeThemeListKey, gson.toJson(oldList)).apply();
            }
        }
    }

    public static void setFreeVipEndTime(@Nullable String time){
        getPrefs().edit().putString(freeVipEndTimeKey, time).apply();
    }

    public static void setHaveUnReceiveReward(boolean haveUnReceiveReward) {
        getPrefs().edit().putBoolean(haveUnReceiveRewardKey, haveUnReceiveReward).apply();
    }

    public static void incrementOpenDay(){
        SharedPreferences pre = getPrefs();
        int day = pre.getInt(openDayKey, 0);
        pre.edit().putInt(openDayKey, day + 1).apply();
    }

    public static void setOpenShop(boolean openShop) {
        getPrefs().edit().putBoolean(openShopKey, openShop).apply();
    }

    public static void setReachTaskLevel(int level){
        getPrefs().edit().putInt(reachTaskLevelKey, level).apply();
    }

    /**
     * Keeps the ids as a JSON array string. An empty stored string starts a new one-element list;
     * otherwise the id is appended, even if it is already present.
     */
    public static void addReceiveRewardId(String id){
        SharedPreferences pre = getPrefs();
        Gson gson = new Gson();
        String old = pre.getString(receiveRewardIdKey, "");
        if(old.isEmpty()){
            List<String> list = new ArrayList<>();
            list.add(id);
            pre.edit().putString(receiveRewardIdKey, gson.toJson(list)).apply();
        }else{
            List<String> list = gson.fromJson(old, new TypeToken<List<String>>() {}.getType());
            list.add(id);
            pre.edit().putString(receiveRewardIdKey, gson.toJson(list)).apply();
        }
    }

    public static void setRewardLevel(int level) {
        getPrefs().edit().putInt(rewardLevelKey, level).apply();
    }

    public static void setShareIpMickey(boolean shareIpMickey) {
        getPrefs().edit().putBoolean(shareIpMickeyKey, shareIpMickey).apply();
    }

    public static void setShareTheme(boolean shareTheme) {
        getPrefs().edit().putBoolean(shareThemeKey, shareTheme).apply();
    }

    /**
     * Counting starts at 1, so the first increment stores 2.
     */
    public static void incrementShowCount() {
        SharedPreferences pre = getPrefs();
        int count = pre.getInt(showCountKey, 1);
        pre.edit().putInt(showCountKey, count + 1).apply();
    }

    public static void setTaskLevel(int level){
        getPrefs().edit().putInt(taskLevelKey, level).apply();
    }

    /**
     * Adds value to the running total; a negative value lowers it.
     */
    public static void addToolUsed(int value) {
        SharedPreferences pre = getPrefs();
        int count = pre.getInt(toolUsedKey, 0);
        pre.edit().putInt(toolUsedKey, count + value).apply();
    }

    public static void setToolUsed(int value) {
        getPrefs().edit().putInt(toolUsedKey, value).apply();
    }

    public static String getCompleteTaskId(){
        return getPrefs().getString(completeTaskIdKey, "");
    }

    public static IpActivityTaskBean getCurrentTask() {
        return currentTask;
    }

    public static String getFreeSkinEndTime(){
        return getPrefs().getString(freeSkinEndTimeKey, null);
    }

    public static String getFreeThemeEndTime(){
        return getPrefs().getString(freeThemeEndTimeKey, null);
    }

    public static String getFreeThemeList(){
        return getPrefs().getString(freeThemeListKey, null);
    }

    public static String getFreeVipEndTime(){
        return getPrefs().getString(freeVipEndTimeKey, null);
    }

    /**
     * Defaults to true, so the activity counts as started until a saved bean sets the flag to
     * false.
     */
    public static boolean isIpActivityStart(){
        return getPrefs().getBoolean(ipActivityStartKey, true);
    }

    public static boolean isMickeyEnterFloat(){
        return getPrefs().getBoolean(mickeyEnterFloatKey, false);
    }

    public static boolean isMickeyEnterPop(){
        return getPrefs().getBoolean(mickeyEnterPopKey, false);
    }

    /**
     * This default image is returned until saveActivityBean stores one. A bean with a null image
     * removes the key, and the default is returned again.
     */
    public static String getMickeyEnterPopImg(){
        return getPrefs().getString(mickeyEnterPopImgKey, "http://cdn.example/paintbynumber/activity/IP_Mickey/IP_Mickey_pop.png");
    }

    public static boolean isMickeyEnterShop(){
        return getPrefs().getBoolean(mickeyEnterShopKey, false);
    }

    public static boolean isMickeyEnterTheme(){
        return getPrefs().getBoolean(mickeyEnterThemeKey, false);
    }

    public static String getMickeyShopUrl(){
        return getPrefs().getString(mickeyShopUrlKey, "https://shop.example");
    }

    public static int getOpenDay(){
        return getPrefs().getInt(openDayKey, 0);
    }

    public static boolean isOpenShop() {
        return getPrefs().getBoolean(openShopKey, false);
    }

    public static int getReachTaskLevel(){
        return getPrefs().getInt(reachTaskLevelKey, 0);
    }

    /**
     * Returns the raw JSON array string built by addReceiveRewardId, or "" when no id has been
     * stored.
     */
    public static String getReceiveRewardIds(){
        return getPrefs().getString(receiveRewardIdKey, "");
    }

    public static int getRewardLevel() {
        return getPrefs().getInt(rewardLevelKey, 0);
    }

    public static boolean isShareIpMickey() {
        return getPrefs().getBoolean(shareIpMickeyKey, false);
    }

    public static boolean isShareTheme() {
        return getPrefs().getBoolean(shareThemeKey, false);
    }

    /**
     * Needs no caller Context, but relies on AppUtils.getApplication returning an application.
     */
    private static SharedPreferences getPrefs() {
        return AppUtils.getApplication().getSharedPreferences("topic_file", Context.MODE_PRIVATE);
    }

    public static int getShowCount() {
        return getPrefs().getInt(showCountKey, 1);
    }

    public static int getTaskLevel(){
        return getPrefs().getInt(taskLevelKey, 1);
    }

    public static int getToolUsed() {
        return getPrefs().getInt(toolUsedKey, 0);
    }

    public static boolean isHaveUnReceiveReward() {
        return getPrefs().getBoolean(haveUnReceiveRewardKey, false);
    }

    /**
     * Configuration is applied first; when mickey_start is false, resetAll then clears progress in
     * a second batch. The start flag itself stays stored as false, so isIpActivityStart reports
     * false afterwards.
     */
    public static void saveActivityBean(MickeyMouseActivityBean bean){
        SharedPreferences pre = getPrefs();
        SharedPreferences.Editor editor = pre.edit();

        editor.putBoolean(MickeyActivityPrefs.ipActivityStartKey, bean.mickey_start);
        editor.putBoolean(MickeyActivityPrefs.mickeyEnterFloatKey, bean.mickey_enter_float);
        editor.putBoolean(MickeyActivityPrefs.mickeyEnterThemeKey, bean.mickey_enter_theme);
        editor.putBoolean(MickeyActivityPrefs.mickeyEnterPopKey, bean.mickey_enter_pop);
        editor.putString(MickeyActivityPrefs.mickeyEnterPopImgKey, bean.mickey_enter_pop_img);

        editor.putString(MickeyActivityPrefs.mickeyShopUrlKey, bean.mickey_shop);
        editor.putBoolean(MickeyActivityPrefs.mickeyEnterShopKey, bean.mickey_enter_shop);

        editor.apply();

        if(!bean.mickey_start){
            resetAll();
        }
    }

}
