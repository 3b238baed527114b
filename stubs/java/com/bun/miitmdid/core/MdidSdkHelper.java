package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA device-id SDK (OAID), which no public registry serves. It answers as a
 * device that doesn't support the SDK: InitSdk returns INIT_ERROR_DEVICE_NOSUPPORT and, as the real
 * SDK does for an error code, never calls the listener, so there is no id.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isSDKLogOn, IIdentifierListener listener) {
        return InfoCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
