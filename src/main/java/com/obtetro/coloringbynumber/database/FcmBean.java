package com.obtetro.coloringbynumber.database;

/**
 * Plain holder of seven public int fields, one per name, with no logic.
 */
public class FcmBean {
     public int huawei;
     public int xiaomi;
     public int vivo;
     public int oppo;
     public int yingyongbao;
     public int douyin;
     public int moren;
}
