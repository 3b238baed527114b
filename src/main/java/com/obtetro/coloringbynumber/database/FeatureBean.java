package com.obtetro.coloringbynumber.database;

/**
 * The answer of the feature endpoints (ApiService.getFeature, getFeatureConfig).
 */
public class FeatureBean {
}
