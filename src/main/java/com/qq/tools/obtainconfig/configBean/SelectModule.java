package com.qq.tools.obtainconfig.configBean;

/**
 * config.json "selectModule". JsonRootBean keeps it, and nothing reads a value from it.
 */
public class SelectModule {
}
