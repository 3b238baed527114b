/*
 * Shows a full-screen, focusable web page with a title and back button, and passes the page's
 * file-upload requests to the host. showPage loads the URL and installs a chrome client that
 * stores the page's file callback and asks the listener to pick files; the host then answers
 * through sendFileResult. Every dismissal, by the back button or otherwise, is reported to the
 * listener through onDismiss.
 */
package com.obtetro.coloringbynumber.popup

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.paint.number.color.draw.R

public class WebViewPopup(
    context: Context,
    private val eventListener: WebEventListener,
    ) : PopupWindow(context), View.OnClickListener{
    private lateinit var backButton: ImageView
    private lateinit var webViewTitle: TextView
    private lateinit var webView: WebView

    /**
     * The page's pending upload callback, held between onShowFileChooser and sendFileResult.
     */
    private var  filePathCallback: ValueCallback<Array<Uri>>? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        val contentView = layoutInflater.inflate(R.layout.pop_web_view, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setContentView(contentView)
        // Focusable with INPUT_METHOD_NEEDED so text fields in the page can take keyboard input;
        // ADJUST_PAN pans the window rather than resizing it.
        isFocusable = true
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        backButton = contentView.findViewById(R.id.web_view_back)
        webViewTitle = contentView.findViewById(R.id.web_view_title)
        webView = contentView.findViewById(R.id.web_view_content)
        backButton.setOnClickListener(this@WebViewPopup)
    }

    fun showPage(title: String = "", url: String, ) {
        this.webViewTitle.text = title
        this.webView.loadUrl(url)
        webView.settings.javaScriptEnabled = true
        // Returning true from onShowFileChooser tells the WebView the app will answer the stored
        // callback itself, through sendFileResult.
        webView.webChromeClient = object: WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                this@WebViewPopup.filePathCallback = filePathCallback
                eventListener.onFileChooser()
                return true
            }
        }
    }

    /**
     * Overridden so any close, including the back button, notifies the listener after the window
     * is gone.
     */
    override fun dismiss() {
        super.dismiss()
        eventListener.onDismiss()
    }

    /**
     * A null list answers the stored callback with null, cancelling the request. More than three URIs are cut to
     * the first three, e.g. 5 picked gives 3 delivered.
     */
    fun sendFileResult(list: List<Uri>?) {
        if (list == null) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            return
        }
        val realList = if (list.size > 3) {
            list.subList(0, 3)
        } else {
            list
        }.toTypedArray()
        filePathCallback?.onReceiveValue(realList)
    }

    fun show(view: View) {
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * Only the back button is registered; other ids do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.web_view_back -> {
                dismiss()
            }
        }
    }
}
