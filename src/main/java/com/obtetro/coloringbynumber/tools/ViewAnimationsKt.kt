/*
 * Show, hide and motion helpers built on two Android animation systems. Legacy view Animations
 * move only the drawn pixels, while ObjectAnimator and ValueAnimator change the view's real alpha
 * or layout params. Every helper except animateLoadingCover takes a nullable view and does nothing
 * on null. The helpers switch visibility themselves, before the animation, at its start or at its
 * end, and optional callbacks run when it ends. Each call creates a new animation and keeps
 * nothing between calls.
 */
@file:JvmName("ViewAnimationsKt")

package com.obtetro.coloringbynumber.tools

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Slides the view right by its own full width, from offset 0 to 1 times its width. Because a
 * TranslateAnimation does not move the layout, the view is set GONE at the end so it does not snap
 * back into place; only then does onEnd run.
 */
fun slideOutAndHide(view: View?, duration: Long = 1500L, onEnd: (() -> Unit)? = null) {
    view ?: return

    val slideOutAni: Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 1f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f
    )
    slideOutAni.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = View.GONE
            onEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {
        }

    })
    slideOutAni.duration = duration
    view.startAnimation(slideOutAni)

}

/**
 * Fades alpha from 0 to 1. Only a GONE view is made VISIBLE beforehand, so an INVISIBLE view stays
 * INVISIBLE during the fade. onUpdate receives the current alpha on each frame, between 0f and 1f.
 */
fun fadeInWithCallback(
    view: View?,
    duration: Long,
    onEnd: (() -> Unit)? = null,
    onUpdate: ((progress: Float) -> Unit)? = null
) {
    view ?: return
    if (view.visibility == View.GONE) {
        view.visibility = View.VISIBLE
    }
    val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)

    val listener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onEnd?.invoke()
        }
    }

    val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        val progress = animation.animatedValue as Float
        onUpdate?.invoke(progress)
    }

    animator.addListener(listener)
    animator.addUpdateListener(updateListener)
    animator.duration = duration
    animator.start()

}

/**
 * Visibility is switched at animation start and covers both GONE and INVISIBLE. By that moment
 * alpha is already at 0, so the view does not flash at full opacity.
 */
fun fadeInView(view: View?, duration: Long = 800L) {
    view ?: return
    val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
    alpha.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
        }
    })
    alpha.duration = duration
    alpha.start()
}

/**
 * Fades from 1 to 0 and leaves the view GONE, so it gives up its layout space, before onEnd runs.
 * The GONE-to-VISIBLE switch happens when the animation starts, which comes after any start delay.
 */
fun fadeOutWithDelay(
    view: View?,
    duration: Long,
    delay: Long = 0,
    onEnd: (() -> Unit)? = null
) {
    view ?: return
    val alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
    alpha.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (view.visibility == View.GONE) {
                view.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
            onEnd?.invoke()
        }
    })
    alpha.addUpdateListener {
        val fl = it.animatedValue as Float
    }
    alpha.duration = duration
    // A zero or negative delay leaves the animator's own start delay untouched.
    if (delay > 0) {
        alpha.startDelay = delay
    }
    alpha.start()
}

/**
 * Ends INVISIBLE rather than GONE, so the view keeps its layout space, unlike fadeOutWithDelay.
 */
fun fadeOutInvisible(view: View?, duration: Long = 800L) {
    view ?: return
    val alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
    alpha.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.INVISIBLE
        }
    })
    alpha.duration = duration
    alpha.start()
}

/**
 * Moves the view from one full height below its place up to it. Visibility is set right after the
 * animation starts, so the first drawn frame is already offset.
 */
fun slideInFromBottom(view: View?, duration: Long = 1500L) {
    view ?: return
    val slideInAni: Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 1f,
        Animation.RELATIVE_TO_SELF, 0f
    )
    slideInAni.duration = duration
    view.startAnimation(slideInAni)
    view.visibility = View.VISIBLE
}

// Grows the view from its base size and top margin by the given deltas over the animation.
fun animateLoadingCover(
    ivLoadingCover: View,
    baseWidth: Int,
    bottomWidth: Float,
    baseHeight: Int,
    bottomHeight: Float,
    baseTopMargin: Int,
    bottomTopMargin: Float,
    duration: Long = 1500L,
    onEnd: (() -> Unit)? = null
) {
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.setDuration(duration)
    // Requires a ConstraintLayout parent; any other parent's params make this cast throw.
    val layoutParams = ivLoadingCover.layoutParams as ConstraintLayout.LayoutParams
    // Removing the bottom constraint lets the top margin move the view without a bottom constraint
    // pulling against it.
    layoutParams.bottomToBottom = ConstraintSet.UNSET
    layoutParams.setMargins(0, baseTopMargin, 0, 0)

    ivLoadingCover.layoutParams = layoutParams
    animator.addUpdateListener { animation ->
        val fl = animation.animatedValue as Float
        val layoutParams1 = ivLoadingCover.layoutParams as ConstraintLayout.LayoutParams
        // With baseWidth 100, bottomWidth 50 and fl 0.5, the width is 125. toInt truncates, so
        // 125.9 also becomes 125.
        val newWidth = baseWidth + (bottomWidth) * fl
        val newHeight = baseHeight + (bottomHeight) * fl
        layoutParams1.width = newWidth.toInt()
        layoutParams1.height = newHeight.toInt()
        layoutParams1.setMargins(0, (baseTopMargin + (bottomTopMargin * fl)).toInt(), 0, 0)
        // Reassigning the params requests a new layout, which makes the size and margin change
        // take effect on every frame.
        ivLoadingCover.layoutParams = layoutParams1
    }

    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    })

    animator.start()
}

/**
 * Moves the view from one width to the right back to its place. It becomes VISIBLE when the
 * animation starts, and endAction runs at the end.
 */
fun slideInFromRight(view: View?, duration: Long = 1500L, endAction: (() -> Unit)? = null) {
    view ?: return
    val slideInAni: Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 1f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f
    )

    slideInAni.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            endAction?.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {
            view.visibility = View.VISIBLE
        }
    })

    slideInAni.duration = duration
    view.startAnimation(slideInAni)
}

/**
 * Turns the view once about its center every 5.5 s, at constant speed because of the linear
 * interpolator, and repeats without end. The animation is assigned rather than started, so it
 * begins when the view is next drawn, after the 1 ms offset, and runs until it is cleared or
 * replaced.
 */
fun rotateForever(view: View?) {
    view ?: return
    if (view.visibility == View.GONE) {
        view.visibility = View.VISIBLE
    }
    val rotate = RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    )
    rotate.interpolator = LinearInterpolator()
    rotate.duration = 5500
    rotate.repeatCount = Animation.INFINITE
    rotate.startOffset = 1
    view.animation = rotate
}

/**
 * Mirror of slideInFromBottom, entering from one full height above.
 */
fun slideInFromTop(view: View?, duration: Long = 1500L) {
    view ?: return
    val slideInAni: Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, -1f,
        Animation.RELATIVE_TO_SELF, 0f
    )
    slideInAni.duration = duration
    view.startAnimation(slideInAni)
    view.visibility = View.VISIBLE
}

/**
 * Mirror of slideInFromRight, entering from one width to the left.
 */
fun slideInFromLeft(view: View?, duration: Long = 1500L, endAction: (() -> Unit)? = null) {
    view ?: return
    val slideInAni: Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, -1f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f
    )

    slideInAni.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            endAction?.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {
            view.visibility = View.VISIBLE
        }

    })
    slideInAni.duration = duration
    view.startAnimation(slideInAni)
}
