package com.qq.control;

import com.bun.miitmdid.core.InfoCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.qq.control.Interface.InitOaidResult;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.savedata.Util_CommPrefers;

/**
 * The device's OAID, read through the MSA device-id SDK. The id, or the reason there is none, is
 * stored for attribution. The result callback comes either way, because the deferred attribution
 * and ads init wait for it (QQSDKInit.initOaid).
 */
public class QQSDKOaid {

    private static QQSDKOaid instance;

    public static QQSDKOaid instance() {
        if (instance == null) {
            instance = new QQSDKOaid();
        }
        return instance;
    }

    /**
     * Loads the MSA SDK's native library, which must be in place before InitSdk. Without it the
     * SDK reports an error code and there is no OAID.
     */
    public void loadMsaOaId() {
        try {
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {
            Util_Loggers.LogE("msaoaidsec not loaded: " + e.getMessage());
        }
    }

    public void initOAID(final InitOaidResult result) {
        int code = MdidSdkHelper.InitSdk(ToolsUtil.getApplication(), false, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier supplier) {
                if (supplier != null && supplier.isSupported()) {
                    Util_CommPrefers.setUserOaId(supplier.getOAID());
                    Util_CommPrefers.setOaIdLimited(supplier.isLimited());
                } else {
                    Util_CommPrefers.setUserOaIdError("OAID not supported");
                }
                if (result != null) {
                    result.onOaIdSuccess();
                }
            }
        });
        // The SDK calls the listener only for these two codes; any other is an error and no id.
        if (code != InfoCode.INIT_INFO_RESULT_OK && code != InfoCode.INIT_INFO_RESULT_DELAY) {
            Util_Loggers.LogE("OAID InitSdk error " + code);
            Util_CommPrefers.setUserOaIdError("InitSdk error " + code);
            if (result != null) {
                result.onOaIdSuccess();
            }
        }
    }
}
