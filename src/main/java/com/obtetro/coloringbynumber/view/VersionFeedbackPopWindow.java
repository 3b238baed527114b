/*
 * A full-screen survey popup that logs its display and first shows a main panel with like and
 * dislike choices. Like thanks the user and closes. Dislike hides the main panel and shows the sub
 * panel. Confirm closes the popup, logs the typed text and shows a thank-you toast, while cancel
 * only closes. A single onClick serves every control by switching on the view id.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obtetro.coloringbynumber.tools.EventUtils;
import com.paint.number.color.draw.R;

public class VersionFeedbackPopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;

    private EditText feedbackEdit;
    private LinearLayout mainWindow;
    private LinearLayout subWindow;

    public VersionFeedbackPopWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_version_feedback, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // With clipping disabled, the window may extend past the screen bounds.
        setClippingEnabled(false);

        rootView.findViewById(R.id.version_feedback_cancel_btn).setOnClickListener(this);
        rootView.findViewById(R.id.version_feedback_confirm_btn).setOnClickListener(this);
        rootView.findViewById(R.id.like_tv).setOnClickListener(this);
        rootView.findViewById(R.id.dislike_tv).setOnClickListener(this);

        feedbackEdit = rootView.findViewById(R.id.version_feedback_et);
        feedbackEdit.setOnClickListener(this);
        mainWindow = rootView.findViewById(R.id.survey_main_window);
        subWindow = rootView.findViewById(R.id.survey_sub_window);

        // Each new popup starts on the main panel; the sub panel appears only after dislike.
        mainWindow.setVisibility(View.VISIBLE);
        subWindow.setVisibility(View.GONE);

        // Focusable so that the text field can take focus and keyboard input.
        setFocusable(true);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
    }

    public void showPopup(View parent) {
        EventUtils.track(context, "survey_show");
        // A full-size window at 0,0 with no gravity covers the parent's window from its top-left
        // corner.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
        manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.version_feedback_cancel_btn:
                dismiss();
                break;
            case R.id.version_feedback_confirm_btn:
                dismiss();
                // Empty or missing text is still logged, as an empty content value, rather than
                // skipped.
                String content = feedbackEdit.getText() == null ? "" : feedbackEdit.getText().toString();
                EventUtils.track(context, "survey_submit", "content", TextUtils.isEmpty(content) ? "" : content);
                Toast toast = Toast.makeText(context, "谢谢您的支持", Toast.LENGTH_SHORT);
                toast.show();
                break;
            case R.id.version_feedback_et:
                showKeyboard(feedbackEdit);
                break;
            case R.id.like_tv:
                // Like closes the popup at once, so the sub panel is never shown on this path.
                dismiss();
                EventUtils.track(context, "survey_like");
                Toast likeToast = Toast.makeText(context, "谢谢您的支持", Toast.LENGTH_SHORT);
                likeToast.show();
                break;
            case R.id.dislike_tv:
                // Dislike leaves the popup open and only swaps panels; closing waits for a later
                // cancel or confirm.
                EventUtils.track(context, "survey_dislike");
                mainWindow.setVisibility(View.GONE);
                subWindow.setVisibility(View.VISIBLE);
                break;
        }
    }
}
