package com.qq.tools.obtainconfig.configBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * config.json "attribution": one entry per attribution SDK to start.
 */
public class Attribution {

    @SerializedName("list")
    private List<AttributionList> list = new ArrayList<>();

    public List<AttributionList> getList() {
        return list;
    }
}
