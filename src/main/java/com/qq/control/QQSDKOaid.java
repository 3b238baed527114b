package com.qq.control;

import com.qq.control.Interface.InitOaidResult;
import com.qq.tools.Util_Loggers;
import com.qq.tools.savedata.Util_CommPrefers;

/**
 * The device's OAID, which only the MSA device-id SDK can read; that SDK isn't part of this build,
 * so this device reports none, as one without OAID support does: the id stays "" and the reason
 * is stored as the OAID error. The result callback still comes, because the deferred attribution
 * and ads init wait for it (QQSDKInit.initOaid).
 */
public class QQSDKOaid {

    private static final String NOT_SUPPORTED = "OAID not supported: no MSA device-id SDK";
    private static QQSDKOaid instance;

    public static QQSDKOaid instance() {
        if (instance == null) {
            instance = new QQSDKOaid();
        }
        return instance;
    }

    /**
     * Loads the MSA SDK's certificate and native library; there is none to load here.
     */
    public void loadMsaOaId() {
        Util_Loggers.LogE(NOT_SUPPORTED);
    }

    public void initOAID(InitOaidResult result) {
        Util_CommPrefers.setUserOaId("");
        Util_CommPrefers.setUserOaIdError(NOT_SUPPORTED);
        Util_CommPrefers.setOaIdLimited(false);
        if (result != null) {
            result.onOaIdSuccess();
        }
    }
}
