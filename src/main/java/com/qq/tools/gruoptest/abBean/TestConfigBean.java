package com.qq.tools.gruoptest.abBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote AB and config data: the experiments and the config values.
 */
public class TestConfigBean {
    private List<AbTest> abTest = new ArrayList<>();
    private List<Config> config = new ArrayList<>();

    public List<AbTest> getAbTest() {
        return abTest;
    }

    public List<Config> getConfig() {
        return config;
    }
}
