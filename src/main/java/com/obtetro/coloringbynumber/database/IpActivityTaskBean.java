package com.obtetro.coloringbynumber.database;

/**
 * One task of a level: its type (101 use hints, 102 finish a theme, 103 share, 104 open the shop,
 * 105 open the app on days), its targets and its reward; status 0 open, 1 done, 2 claimed.
 */
public class IpActivityTaskBean {
    public String task_id;
    public String task_type;
    public String task_name;
    public String event_describe;
    public String event_describe_finish;
    public String tool_num;
    public String theme_id;
    public String theme_url;
    public String theme_finish_num;
    public String share_type;
    public String share_url;
    public String action_type;
    public String shop_url;
    public String login_day;
    public IpActivityRewardBean reward;
    public boolean lock;
    public int status;
}
