package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * One level of the task-reward event: its tasks, the rewards of the whole level, and the states the
 * app works out (lock, status, rewardStatus, rewardNum).
 */
public class IpActivityLevelBean {
    public String level_id;
    public List<IpActivityTaskBean> core_task;
    public List<IpActivityRewardBean> expand_reward;
    public String reward_gift_icon;
    public String reward_tag_icon;
    public boolean lock;
    public int status;
    public int rewardStatus;
    public int rewardNum;
}
