/*
 * Shows a single-button alert whose title, message and button label are set in show(manager,
 * callback) before the fragment is added. onCreateDialog later reads them when the fragment
 * manager builds the dialog, using the context saved in onAttach. The caller's callback is wired
 * to the positive button.
 */
package com.obtetro.coloringbynumber.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;

public class StoreExhaustionAlterDialog extends DialogFragment {

    private String title;
    private String message;
    private String hint;
    private DialogInterface.OnClickListener neutralCallback;
    private Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(title);
        builder.setMessage(message);

        // The stored callback handles the positive button, and no other buttons are added.
        builder.setPositiveButton(hint, neutralCallback);

        return builder.create();
    }

    public void show(FragmentManager manager, DialogInterface.OnClickListener neutralCallback) {
        title = "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3";
        message = "\u8bf7\u6e05\u9664\u5b58\u50a8\u7a7a\u95f4,\u4ee5\u4fbf\u6b63\u5e38\u6d82\u8272,\u4e0d\u5f71\u54cd\u4f53\u9a8c";
        hint = "\u786e\u5b9a";
        this.neutralCallback = neutralCallback;
        // Fragment tag under which the manager registers this dialog.
        show(manager, "NeutralDialogFragment");
    }
}
