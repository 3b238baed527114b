/*
 * Forwards SDK results from Java to the Unity side through UnityPlayer.UnitySendMessage, addressed
 * by GameObject and method name. A static flag starts false, is changed only by setUnity, and
 * gates every send. While it is false, the four fixed senders log and the generic sendMessageComm
 * sends nothing. The fixed senders pass their string unchanged to methods of the "AdsManager"
 * object, while sendMessageComm wraps a method name and payload into one JSON object for
 * "SDKManager". Exceptions thrown while sending are swallowed, so callers get no failure signal.
 */
package com.qq.tools;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class AdsCallbackCenter {

    private static final String TAG = "AdsCallbackCenter";
    /**
     * Starts false, so nothing reaches the engine until setUnity(true) is called.
     */
    private static boolean isUnity = false;

    public static boolean isUnity() {
        return isUnity;
    }

    public static void sendRewardSecretBase64(final String rewardverifyinfoBase64) {
        try {
            if (isUnity()) {
                UnityPlayer.UnitySendMessage(
                        "AdsManager",
                        "RewardSecretKeyCallback",
                        rewardverifyinfoBase64);
            } else {
                Util_Loggers.LogE(TAG, "不是unity项目，不发送消息。");
            }
        } catch (Exception ignore) {
        }
    }

    public static void sendGoogleId(String googleId) {
        try {
            if (isUnity()) {
                UnityPlayer.UnitySendMessage(
                        "AdsManager", "GetIDCallback", googleId);
            } else {
                Util_Loggers.LogE(TAG, "不是unity项目，不发送消息。");
            }
        } catch (Exception ignore) {
        }
    }

    public static void sendMessageToEngine(final String message) {
        try {
            if (isUnity()) {
                UnityPlayer.UnitySendMessage(
                        "AdsManager", "Callback", message);
            } else {
                Util_Loggers.LogE(TAG, "不是unity项目，不发送消息。");
            }
        } catch (Exception ignore) {
        }
    }

    public static void sendAdImpressionData(final String message) {
        try {
            if (isUnity()) {
                UnityPlayer.UnitySendMessage(
                        "AdsManager", "ImpressionCallback", message);
            } else {
                Util_Loggers.LogE(TAG, "不是unity项目，不发送消息。");
            }
        } catch (Exception ignore) {
        }
    }

    public static void setUnity(boolean flag) {
        isUnity = flag;
    }

    public enum MethodName {
        Callback,
        ImpressionCallback,
        GetIDCallback,
        RewardSecretKeyCallback,
        AttributionObject,
        SetLogLevel,
        IapCallback,
        OaIdCallback,
        TransIdCallback
    }

    /**
     * Wraps both values into JSON under keys "m" and "d" and sends it to CommCallback on
     * "SDKManager". For example, ("OaIdCallback", "x") becomes {"m":"OaIdCallback","d":"x"}; key
     * order may vary because a HashMap is used.
     */
    public static void sendMessageComm(final String methodName, final String message) {
        if (AdsCallbackCenter.isUnity()) {
            try {
                Gson gson = new Gson();
                Map<String, Object> map = new HashMap<>();
                map.put("m", methodName);
                map.put("d", message);
                UnityPlayer.UnitySendMessage(
                        "SDKManager", "CommCallback", gson.toJson(map));
            } catch (Exception ignore) {
            }
        }
    }


    /**
     * The map is serialized first, so "d" carries a JSON string rather than a nested object:
     * {"k":1} arrives as "d":"{\"k\":1}". Serialization runs even when isUnity is false; the
     * overload it calls then drops the result.
     */
    public static void sendMessageComm(final String methodName, final Map<String, Object> message) {
        Gson gson = new Gson();
        sendMessageComm(methodName, gson.toJson(message));
    }
}
