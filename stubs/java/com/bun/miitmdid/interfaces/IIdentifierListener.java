package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK's result listener (see com.bun.miitmdid.core.MdidSdkHelper).
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
