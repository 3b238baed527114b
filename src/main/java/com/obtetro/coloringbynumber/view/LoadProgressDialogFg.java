/*
 * Puts a plain Dialog that holds only a default ProgressBar spinner inside a DialogFragment, so
 * the fragment manager shows and dismisses it.
 */
package com.obtetro.coloringbynumber.view;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A spinner shown while the community page looks a picture up.
 */
public class LoadProgressDialogFg extends DialogFragment {

    public static LoadProgressDialogFg newInstance() {
        return new LoadProgressDialogFg();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached.
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(new ProgressBar(requireContext()));
        return dialog;
    }
}
