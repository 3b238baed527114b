package com.obtetro.coloringbynumber.net;

/**
 * The answer of the items endpoint (ApiService.getItems).
 */
public class BaseInfo {
}
