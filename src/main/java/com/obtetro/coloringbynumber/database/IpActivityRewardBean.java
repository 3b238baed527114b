package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * A reward of the task-reward event: type 100 hints (tool_num), 101 free themes (theme_list for
 * theme_free_time days), 102 free VIP (no_ad_time days), 103 a free skin (skin_free_time days).
 */
public class IpActivityRewardBean {
    public String reward_type;
    public String reward_name;
    public String reward_pic;
    public String tool_num;
    public List<String> theme_list;
    public String theme_free_time;
    public String no_ad_time;
    public String skin_free_time;
    public int rewardNum;
}
