package com.obtetro.coloringbynumber.base;

/**
 * Empty marker interface that declares no methods.
 */
public interface BaseTag {
}
