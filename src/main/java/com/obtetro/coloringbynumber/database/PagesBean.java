package com.obtetro.coloringbynumber.database;

/**
 * One page of items of type T (ApiService.getImgInfoPage).
 */
public class PagesBean<T> {
}
