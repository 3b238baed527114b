/*
 * Events of a shown reward video, from opening through reward and completion to close, plus play
 * failure.
 */
package com.qq.control.reward;

/**
 * 激励视频展示回调，由RvWrapper转发给调用方
 */
public interface RewardVideoStateListener {
    void onOpen();

    void onClick();

    void onClose();

    void onPlayFailed(String msg);

    void onUserRewarded(String transIdInfo);

    void onComplete(String data);
}
