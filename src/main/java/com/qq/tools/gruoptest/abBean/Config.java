package com.qq.tools.gruoptest.abBean;

import com.qq.tools.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One remote config value. default_value is what the key reads, unless one of the conditions
 * matches this device; then dealWithCondition puts that condition's value in its place.
 */
public class Config {
    private String key = "";
    private Object default_value = "";
    private List<Condition> conditions = new ArrayList<>();

    /**
     * A value for the devices of some countries: countryCode is a comma-separated list in the same
     * form as AbTest's, for example ",CN,US,".
     */
    public static class Condition {
        private String countryCode = "";
        private Object value = "";
    }

    public String getKey() {
        return key;
    }

    public Object getDefault_value() {
        return default_value;
    }

    /**
     * The first condition that lists this device's country wins.
     */
    public void dealWithCondition() {
        if (conditions == null) {
            return;
        }
        String country = "," + ToolsUtil.getSystemCountry() + ",";
        for (Condition condition : conditions) {
            if (condition.countryCode != null && condition.countryCode.contains(country)) {
                default_value = condition.value;
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "Config{key='" + key + "', default_value=" + default_value + "}";
    }
}
