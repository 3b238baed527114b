package com.qq.tools.obtainconfig.configBean;

/**
 * config.json "tools". JsonRootBean keeps it, and nothing reads a value from it.
 */
public class Tools {
}
