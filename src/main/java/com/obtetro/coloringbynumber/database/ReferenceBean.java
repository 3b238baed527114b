package com.obtetro.coloringbynumber.database;

/**
 * The data of the reference endpoint (ApiService.getReference).
 */
public class ReferenceBean {
}
