package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * The task-reward event: its header links, its levels in order and the picture it shares.
 */
public class IpActivityBean {
    public String header_left_theme;
    public String header_right_shop;
    public List<IpActivityLevelBean> item_list;
    public String share_pic_url;
}
