/*
 * Provides a base bottom-sheet dialog whose subclass supplies only a layout id. Callers set the
 * public fields before showing, and onStart copies them onto the dialog's BottomSheetBehavior,
 * bottom-sheet height, cancelability and window. Each show path first removes this fragment from
 * the manager, so showing an instance that was already added does not stack a second copy. A
 * listener passed to show is told when the dialog is dismissed.
 */
package com.obtetro.coloringbynumber.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.paint.number.color.draw.R

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {


    @CallSuper
    override fun show(manager: FragmentManager, tag: String?) {
        removeLastFragmentIfHas(manager)
        super.show(manager, tag)
    }

    @CallSuper
    override fun showNow(manager: FragmentManager, tag: String?) {
        removeLastFragmentIfHas(manager)
        super.showNow(manager, tag)
    }

    @CallSuper
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Here the removal joins the caller's transaction instead, ahead of the add that
        // super.show puts in it.
        transaction.remove(this)
        return super.show(transaction, tag)
    }

    @CallSuper
    fun show(manager: FragmentManager, listener: BottomSheetListener) {
        removeLastFragmentIfHas(manager)
        this.listener = listener
        // Tags the fragment with its runtime class's simple name, so each subclass gets a distinct
        // tag.
        super.show(manager, this::class.java.simpleName)
    }

    /**
     * Runs as its own transaction with commit(), which executes asynchronously, queued ahead of
     * the transaction the following super.show call commits.
     */
    private fun removeLastFragmentIfHas(manager: FragmentManager) {
        manager.beginTransaction().remove(this).commit()
    }


    /**
     * Set these before show: onStart reads them each time the fragment starts. A peekHeight of 0
     * and the STATE_EXPANDED start make the sheet open fully.
     */
    var listener: BottomSheetListener? = null
    var peekHeight = 0
    var initState = BottomSheetBehavior.STATE_EXPANDED
    var expandHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    var isDraggable = true
    var isHideable = true
    var skipCollapsed = true
    var allowBackClose = true

    /**
     * Null while no dialog exists yet.
     */
    fun isShowing(): Boolean? {
        return dialog?.isShowing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultBottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutResID(), container, false)
    }

    abstract fun getLayoutResID(): Int

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The dialog here is the BottomSheetDialog that BottomSheetDialogFragment creates, so the
        // cast holds. If the sheet view is not found, the height step is skipped.
        val dialog = dialog as BottomSheetDialog
        val bottomSheet: FrameLayout? =
            dialog.findViewById(com.qq.oaid.R.id.design_bottom_sheet)
        bottomSheet?.layoutParams?.run {
            height = expandHeight
        }
        dialog.behavior.state = initState
        dialog.behavior.peekHeight = peekHeight
        dialog.behavior.isDraggable = isDraggable
        dialog.behavior.isHideable = isHideable
        dialog.behavior.skipCollapsed = skipCollapsed
        // Cancelability follows isHideable, so a sheet that cannot be hidden also ignores back
        // presses and outside taps.
        dialog.setCancelable(isHideable)
        // Sets the fullscreen flag on the dialog window, hiding the status bar while the sheet is
        // up.
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    /**
     * Only dismiss must be implemented. The other two have empty default bodies.
     */
    interface BottomSheetListener {

        fun onStateChanged(bottomSheet: View, newState: Int) {}

        fun onSlide(bottomSheet: View, slideOffset: Float) {}

        fun dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
