/*
 * Covers the whole screen with an inflated layout and lets the caller move its progress bar as the
 * replay video is written; the bar is looked up once, in the constructor.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.paint.number.color.draw.R;

/**
 * The share screen's progress while the replay video is written (0..100).
 */
public class SaveVideoPopup extends PopupWindow {

    private final ProgressBar progressBar;

    public SaveVideoPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_save_video, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar = view.findViewById(R.id.save_video_pb);
    }

    /**
     * ProgressBar itself holds the value within its min and max, so out-of-range input is pinned
     * there.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
