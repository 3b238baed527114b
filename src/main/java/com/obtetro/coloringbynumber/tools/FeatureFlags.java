/*
 * A global feature switch that always reads false; setEnabled stores nothing.
 */
package com.obtetro.coloringbynumber.tools;

/**
 * 描述: Feature总开关，当前始终关闭
 */
public class FeatureFlags {

    public static boolean isEnabled() {
        return false;
    }

    public static void setEnabled(boolean enabled) {
    }

}
