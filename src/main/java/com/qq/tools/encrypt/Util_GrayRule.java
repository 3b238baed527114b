package com.qq.tools.encrypt;

import android.text.TextUtils;

import com.qq.tools.ToolsUtil;

/**
 * 灰度规则：把用户映射到0-99的固定编号
 */
public class Util_GrayRule {

    /**
     * The id's end number, 0..99: the same id always gives the same number. A missing id gives 0.
     */
    public static int getEndNumber(String distinctId) {
        if (TextUtils.isEmpty(distinctId)) {
            return 0;
        }
        return Math.floorMod(distinctId.hashCode(), 100);
    }

    /**
     * This user's number, 0..99, within one experiment: the distinct id salted with the experiment
     * name and its random seed, so experiments split users independently and a new seed reshuffles.
     */
    public static int getRuleId(int random, String name) {
        return getEndNumber(ToolsUtil.getDistinctid() + "_" + name + "_" + random);
    }
}
