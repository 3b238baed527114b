/*
 * Shows a full-screen permission prompt whose text carries tappable links to the privacy policy
 * and terms of use, and reports the user's choice to a PermissionEventListener. Construction
 * inflates the layout, routes both button clicks to the popup itself and builds the linked text
 * once; show then centres the window over the anchor view. Either button dismisses the popup
 * before calling onAgree or onExit, so the listener runs with the window already closed.
 */
package com.obtetro.coloringbynumber.popup

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import com.paint.number.color.draw.R

public class PermissionAccessPopup(
    private val context: Context,
    private val eventListener: PermissionEventListener
) : PopupWindow(context), View.OnClickListener {

    /**
     * Covers each of the two bracketed markers in the permission_content string with a URLSpan to
     * its URL. Both markers must appear in the resource, since indexOf gives -1 for a missing one
     * and setSpan rejects a negative start.
     */
    private fun setPrivacyLinks(view: TextView) {
        val content = context.getString(R.string.permission_content)
        val spannableStringBuilder = SpannableString(content)
        val privacyStart = content.indexOf("《隐私条款》")
        val termsStart = content.indexOf("《用户协议》")
        // The end is the start plus the marker length, so the span covers the whole marker with
        // its brackets; a marker at index 10 with length 6 spans 10 to 16.
        val privacyEnd = privacyStart + "《隐私条款》".length
        val termsEnd = termsStart + "《用户协议》".length
        spannableStringBuilder.setSpan(URLSpan(PopupConstants.privacyPolicyUrl), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(URLSpan(PopupConstants.termsOfUseUrl), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannableStringBuilder
        // Without LinkMovementMethod, taps on the URLSpans would not open the links.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    private lateinit var permissionAccessContent: TextView
    private lateinit var permissionAgreeButton: Button
    private lateinit var permissionExitButton: Button

    /**
     * Runs after construction of the PopupWindow, assigning every lateinit view before show can be
     * called.
     */
    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        val contentView = layoutInflater.inflate(R.layout.pop_permission_access, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setContentView(contentView)
        permissionAccessContent = contentView.findViewById(R.id.permission_access_content)
        permissionAgreeButton = contentView.findViewById(R.id.permission_access_agree_button)
        permissionExitButton = contentView.findViewById(R.id.permission_access_exit_button)
        permissionAgreeButton.setOnClickListener(this)
        permissionExitButton.setOnClickListener(this)
        setPrivacyLinks(permissionAccessContent)
    }

    fun show(view: View) {
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * A null view or any other id falls through and leaves the popup open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.permission_access_agree_button -> {
                dismiss()
                eventListener.onAgree()
            }
            R.id.permission_access_exit_button -> {
                dismiss()
                eventListener.onExit()
            }
        }
    }
}
