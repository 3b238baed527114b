/*
 * Declares the native-ad backend that NativeManager creates by reflection and drives: it is
 * initialized with an activity and ad id, then gets a NativeListener for its callbacks, and is
 * asked to request ads, show into a container or RecyclerView, hide, and report readiness before a
 * show.
 */
package com.qq.control.natives;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 原生广告接口
 */
public interface INativeAd {

    void init(@NonNull final Activity activity, @NonNull final String nativeId);

    void setNativeListener(@NonNull final NativeListener listener);

    void requestNative(@NonNull final Activity activity);

    void loadAndShowNative(Activity activity, String scenes, @LayoutRes int adResId, ViewGroup nativeContainer);

    /**
     * x, y, width and height arrive unchanged from NativeManager.showNative.
     */
    void showNative(@NonNull final Activity activity, @LayoutRes int adResId, @NonNull ViewGroup nativeContainer, @NonNull final String scenes, int x, int y, int width, int height);

    void loadMaxNativeRecyclerView(Activity activity, int repeatingPosition, @LayoutRes int adResId, RecyclerView recyclerView, RecyclerView.Adapter adapter);

    void hideNative();

    boolean isReady();

}
