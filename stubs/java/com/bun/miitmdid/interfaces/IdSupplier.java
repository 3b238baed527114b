package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK's ids of a supporting device (see
 * com.bun.miitmdid.core.MdidSdkHelper, which never hands one out).
 */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();
}
