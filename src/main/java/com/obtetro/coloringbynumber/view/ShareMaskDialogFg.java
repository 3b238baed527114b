/*
 * Shows a full-screen dialog anchored to the top of the window, using the popupwindow_share_mask
 * layout. Back and a touch outside both dismiss it. Callers get a fresh fragment from newInstance
 * and display it through the fragment manager like any DialogFragment.
 */
package com.obtetro.coloringbynumber.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.paint.number.color.draw.R;

import org.jetbrains.annotations.NotNull;

public class ShareMaskDialogFg extends DialogFragment {

    /**
     * The last fragment that newInstance made. Each call makes a new one, since one fragment can't
     * be added twice.
     */
    private static ShareMaskDialogFg mMyDialog;

    public static ShareMaskDialogFg newInstance() {
        mMyDialog = new ShareMaskDialogFg();
        return mMyDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an attached activity, there is no context for the styled dialog, so the base
        // class's default dialog is returned.
        if (null == getActivity()) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(true);
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popupwindow_share_mask);
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            // MATCH_PARENT on both sides makes the window fill the screen, overriding the size the
            // style would otherwise give it.
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP;
            dialogWindow.setAttributes(params);
        }

        return dialog;
    }

    /**
     * This override and the two below only defer to the base class and add no behavior.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
