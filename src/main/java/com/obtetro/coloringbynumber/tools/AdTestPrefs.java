/*
 * Persists ad-test settings in a private preferences file named "ad_test_file", reached through
 * the application context so any Context yields the same store. saveAdTest copies a config bean
 * into the file, the getters read values back with fixed defaults, and the setters overwrite
 * single keys. The reward picture user type is sticky: once it is assigned, either at random or
 * from the bean, later saves that carry -1 keep it.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtetro.coloringbynumber.database.AdTest;

import java.util.Random;

public class AdTestPrefs {

    private static final String animScaleCountKey = "edit_hint_normal_trigger_anim_scale_count";
    private static final String rewardPicUserTypeKey = "reward_pic_user_type";
    private static final String rewardPicDailyFirstShowKey = "reward_pic_pop_daily_first_show";
    private static final String rewardPicTestTriggerKey = "reward_pic_test_trigger";
    private static final String rewardPopTestConditionKey = "reward_pop_test_condition_trigger";
    private static final String isNewUserKey = "is_new_user";

    /**
     * Values stored under the reward picture user type key; getRewardPicUserType returns -1 when
     * no type has been stored yet.
     */
    public static final int userTypeOne = 1;
    public static final int userTypeTwo = 2;

    public static int getAnimScaleCount(Context context) {
        return getPrefs(context).getInt(animScaleCountKey, 0);
    }

    public static boolean isNewUser(Context context){
        return getPrefs(context).getBoolean(isNewUserKey, false);
    }

    public static boolean isRewardPicDailyFirstShow(Context context) {
        return getPrefs(context).getBoolean(rewardPicDailyFirstShowKey, false);
    }

    public static boolean isRewardPicTestTrigger(Context context) {
        return getPrefs(context).getBoolean(rewardPicTestTriggerKey, false);
    }

    public static int getRewardPicUserType(Context context) {
        return getPrefs(context).getInt(rewardPicUserTypeKey, -1);
    }

    public static boolean isRewardPopTestCondition(Context context) {
        return getPrefs(context).getBoolean(rewardPopTestConditionKey, false);
    }

    /**
     * Goes through the application context, so the returned store does not depend on which Context
     * the caller holds.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("ad_test_file", Context.MODE_PRIVATE);
    }

    public static void saveAdTest(Context context, AdTest bean) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(animScaleCountKey, bean.edit_hint_normal_trigger_anim_scale_count);

        // A bean value of -1 keeps any existing type and assigns one only when none is stored; 1
        // or 2 overwrite the stored type; any other value leaves the key untouched. Example:
        // stored -1 and bean -1 gives 1 or 2 at random, while stored 2 and bean 1 gives 1.
        int temType = bean.reward_pic_type_test;
        if(temType == -1){ // 保持原样，未设置时随机分配
            if(getRewardPicUserType(context) == -1){
                // nextInt(2) yields 0 or 1, so the stored type is 1 or 2 with even odds.
                editor.putInt(rewardPicUserTypeKey, new Random().nextInt(2) + 1);
            }
        }else if(temType == 1 || temType == 2){
            editor.putInt(rewardPicUserTypeKey, temType);
        }

        // apply writes the animation count and the user type as one batch and persists them to
        // disk asynchronously.
        editor.apply();
    }

    public static void resetRewardPicDailyFirstShow(Context context){
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Has the same effect as calling setRewardPicDailyFirstShow(context, false).
        editor.putBoolean(rewardPicDailyFirstShowKey, false);
        editor.apply();
    }

    public static void setNewUser(Context context, boolean isNew){
        getPrefs(context).edit().putBoolean(isNewUserKey, isNew).apply();
    }

    public static void setRewardPicDailyFirstShow(Context context, boolean value) {
        getPrefs(context).edit().putBoolean(rewardPicDailyFirstShowKey, value).apply();
    }

    public static void setRewardPicTestTrigger(Context context, boolean value) {
        getPrefs(context).edit().putBoolean(rewardPicTestTriggerKey, value).apply();
    }

    public static void setRewardPicUserType(Context context, int userType) {
        getPrefs(context).edit().putInt(rewardPicUserTypeKey, userType).apply();
    }

    public static void setRewardPopTestCondition(Context context, boolean value) {
        getPrefs(context).edit().putBoolean(rewardPopTestConditionKey, value).apply();
    }

}
