package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player (com.unity3d.player), which isn't a served library: this
 * app runs no Unity engine, so a plain stand-in whose messages to engine objects are only logged.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
