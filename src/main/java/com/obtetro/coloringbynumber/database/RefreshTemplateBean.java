package com.obtetro.coloringbynumber.database;

/**
 * The data of the template refresh endpoint (ApiService.getRefreshTemplates).
 */
public class RefreshTemplateBean {
}
