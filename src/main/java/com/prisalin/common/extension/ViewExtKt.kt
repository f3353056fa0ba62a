/*
 * Adds View and Fragment helpers for haptic taps, visibility, hiding and detecting the soft
 * keyboard, layered rounded backgrounds, snackbars and a shake animation. For snackbars,
 * setupActivitySnackBar or setupFragmentSnackBar observes a LiveData of Event<ErrorState>, and
 * each emission goes to a private show helper. That helper unwraps the event and calls
 * showSnackBar for the resource error and for the text message, and showSnackBar builds, styles
 * and shows the Snackbar on the activity. For the keyboard, onKeyboardStateChanged owns the layout
 * listener and its lifetime, and notifyKeyboardState measures each layout pass.
 */
@file:JvmName("ViewExtKt")

package com.prisalin.common.extension

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent

import app.common.util.extension.resolveColor

import com.google.android.material.snackbar.Snackbar

import core.R

import error.ErrorState

import java.lang.ref.WeakReference

import app.common.util.extension.copyToClipboard

import core.common.ui.extensions.px

import util.BitmapUtils
import com.prisalin.common.utils.Event

/**
 * FLAG_IGNORE_GLOBAL_SETTING asks the system to play the tick even when haptic feedback is turned
 * off in the device settings.
 */
fun View.performHapticTick(){
    performHapticFeedback(
        HapticFeedbackConstants.KEYBOARD_TAP,
        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
    )
}

fun View.setVisible(hidden: Boolean = true) {
    visibility = if (hidden) View.GONE else View.INVISIBLE
}

@Suppress("DEPRECATION")
fun View.hideKeyboard() {
    // The keyboard is closed through this view's window token, so a view without a window has no
    // token to pass.
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

@Suppress("DEPRECATION")
fun View.onKeyboardStateChanged(block: (Boolean) -> Unit) {

    // Kept as a named value because inside the listener and the attach-state object, this no
    // longer refers to the view.
    val view = this
    // The listener captures and mutates this flag, and because it starts at false, block is never
    // told false before the keyboard has first been seen open.
    var isKeyboardShowing = false
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        // The returned state is written back so the next layout pass compares against it and block
        // only hears real changes.
        isKeyboardShowing = notifyKeyboardState(view, isKeyboardShowing, block)
    }
    viewTreeObserver?.addOnGlobalLayoutListener(listener)

    // When the view is not attached to a window, the listener is removed right away and block
    // never fires for this call.
    if (ViewCompat.isAttachedToWindow(view).not())
        viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    else
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Left empty, so a view that is detached and attached again does not get the layout
            // listener back.
            override fun onViewAttachedToWindow(v: View) {
            }

            // Both listeners are removed on detach so the layout listener does not outlive the
            // view's window.
            override fun onViewDetachedFromWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
                view.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
            }
        })
}

// Reports keyboard visibility changes to [block] and returns the updated state.
private fun notifyKeyboardState(
    view: View,
    isKeyboardShowing: Boolean,
    block: (Boolean) -> Unit
): Boolean {
    var keyboardShowing = isKeyboardShowing
    val visibleFrame = Rect()
    view.getWindowVisibleDisplayFrame(visibleFrame)
    // The root view's height is the full height that the bottom gap is measured against.
    val screenHeight = view.rootView.height
    // visibleFrame.bottom is the position above soft keypad or device button.
    // if keypad is shown, the visibleFrame.bottom is smaller than that before.
    val keypadHeight = screenHeight - visibleFrame.bottom
    // For example, with a root height of 2000 the threshold is 300, so visibleFrame.bottom at 1400
    // (a 600 gap) counts as open and visibleFrame.bottom at 1900 counts as closed.
    if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
        // keyboard is opened
        if (!keyboardShowing) {
            keyboardShowing = true
            block.invoke(true)
        }
    } else {
        // keyboard is closed
        if (keyboardShowing) {
            keyboardShowing = false
            block.invoke(false)
        }
    }
    return keyboardShowing
}

/**
 * Draws an optional rounded card_pattern bitmap under a top-to-bottom gradient, giving both layers
 * the same corner radius so their edges line up.
 */
fun View.setGradientBackground(
    colors: List<Int>,
    radius: Int = 8,
    withBitmap: Boolean = true
) {
    val layers = mutableListOf<Drawable>()
    // The pattern is added first, so LayerDrawable draws it beneath the gradient.
    if (withBitmap)
        RoundedBitmapDrawableFactory.create(
            context.resources, BitmapUtils.getBitmap(context, R.drawable.card_pattern)
        ).also {
            it.cornerRadius = context.px(radius)
            layers.add(it)
        }
    // With zero or one color, no color array is passed, so the gradient layer gets no colors; with
    // two or more, each goes through resolveColor and they are spread from top to bottom.
    layers.add(GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        if (colors.size <= 1) null else colors.map { resolveColor(it) }
            .toIntArray()
    ).also { it.cornerRadius = context.px(radius) })

    background = LayerDrawable(layers.toTypedArray())
}

/**
 * Observes snackBarEvent with the given owner, and this inside the observer is the DialogFragment,
 * which the helper uses for context, anchor and showing.
 */
fun androidx.fragment.app.DialogFragment.setupActivitySnackBar(
    lifecycleOwner: LifecycleOwner,
    snackBarEvent: LiveData<Event<ErrorState>>,
    duration: Int,
    view: View? = null,
    bottomMargin: Int? = null
) {
    snackBarEvent.observe(lifecycleOwner) {
        showActivitySnackBar(this, duration, view, bottomMargin, it)
    }
}

/**
 * Works like the DialogFragment variant, except that a null view is passed on unchanged, so
 * showSnackBar falls back to the activity content view.
 */
fun Fragment.setupFragmentSnackBar(
    lifecycleOwner: LifecycleOwner,
    snackBarEvent: LiveData<Event<ErrorState>>,
    duration: Int,
    view: View? = null,
    bottomMargin: Int? = null
) {
    snackBarEvent.observe(lifecycleOwner) {
        showFragmentSnackBar(this, duration, view, bottomMargin, it)
    }
}

@Suppress("NAME_SHADOWING")
private fun showActivitySnackBar(
    fragment: androidx.fragment.app.DialogFragment, duration: Int, view: View?, bottomMargin: Int?,
    event: Event<ErrorState>
) {
    // Nothing happens when getContentIfNotHandled returns null; otherwise a non-null error, a
    // string resource id resolved only while the fragment has a context, and a non-null message
    // each trigger their own showSnackBar call.
    event.getContentIfNotHandled()?.let { item ->
        item.error?.let { error -> fragment.context?.let {
            fragment.showSnackBar(
                snackBarText = it.getString(error),
                duration = duration,
                hasDismissAction = item.hasDismissAction,
                view = view ?: WeakReference(fragment.view).get(),
                bottomMargin = bottomMargin
            )
        } }
        item.message?.let { snackBarText ->
            fragment.showSnackBar(
                snackBarText = snackBarText,
                duration = duration,
                hasDismissAction = item.hasDismissAction,
                view = view ?: WeakReference(fragment.view).get(),
                bottomMargin = bottomMargin
            )
        }
    }
}

@Suppress("NAME_SHADOWING")
private fun showFragmentSnackBar(
    fragment: Fragment, duration: Int, view: View?, bottomMargin: Int?,
    event: Event<ErrorState>
) {
    // Unwraps the event as showActivitySnackBar does, so when both error and message are set, both
    // are shown.
    event.getContentIfNotHandled()?.let { item ->
        item.error?.let { error -> fragment.context?.let {
            fragment.showSnackBar(
                snackBarText = it.getString(error),
                duration = duration,
                hasDismissAction = item.hasDismissAction,
                view = view,
                bottomMargin = bottomMargin
            )
        } }
        item.message?.let { snackBarText ->
            fragment.showSnackBar(
                snackBarText = snackBarText,
                duration = duration,
                hasDismissAction = item.hasDismissAction,
                view = view,
                bottomMargin = bottomMargin
            )
        }
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Shows nothing when the fragment has no activity; otherwise the snackbar is anchored to view, or
 * to android.R.id.content when view is null.
 */
fun Fragment.showSnackBar(
    snackBarText: String,
    duration: Int,
    hasDismissAction: Boolean = false,
    view: View? = null,
    bottomMargin: Int? = null,
    dismissOnDestroy: Boolean = false,
    actionText: String? = null,
    action: (() -> Unit)? = null
) {
    activity?.let {
        val anchorView: View = view ?: it.findViewById(android.R.id.content)
        Snackbar.make(
            anchorView,
            snackBarText,
            duration
        ).apply {
            // The margin is added to the existing bottom margin, so 16 already set plus 24 gives
            // 40; layout params without margins are left unchanged.
            bottomMargin?.let { margin ->
                val snackBarView = getView()
                val params = snackBarView.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.setMargins(
                        params.leftMargin, params.topMargin, params.rightMargin,
                        params.bottomMargin + margin
                    )
                }
                // Reassigning layoutParams makes the snackbar view lay out again with the new
                // margin.
                snackBarView.layoutParams = params
            }
            // The copy action puts the original snackBarText on the clipboard, while the visible
            // text is replaced by snackbar_hint; getString here resolves on the Fragment.
            if (hasDismissAction) {
                setAction(
                    getString(R.string.snackbar_action)
                ) { _ ->
                    context.copyToClipboard(snackBarText)
                }
                setActionTextColor(
                    ContextCompat.getColor(this.context, R.color.snackbar_action)
                )
                setText(getString(R.string.snackbar_hint))
            }
            // A custom action needs both actionText and action, and because it is set after the
            // copy action it replaces it, since a Snackbar has a single action.
            if (action != null && actionText != null) {
                setAction(actionText) { _ ->
                    action()
                }
                setActionTextColor(
                    ContextCompat.getColor(this.context, R.color.snackbar_action)
                )
            }
            show()
            // The observer is added to the fragment's lifecycle, so the snackbar is dismissed when
            // the fragment is destroyed instead of staying on the activity.
            if (dismissOnDestroy)
                lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        this@apply.dismiss()
                    }
                })
        }
    }
}

/**
 * Rocks the view between -degree and degree around its centre while shifting it slightly, and with
 * the default infinite repeat and reverse mode it keeps swinging until the animation is cleared.
 */
fun View.animateShake(
    degree: Float = 1.5f,
    xOffset: Float = 0.02f,
    yOffset: Float = 0.03f,
    duration: Long = 100,
    offsetDuration: Long = 100,
    repeatCount: Int = Animation.INFINITE,
    mode: Int = Animation.REVERSE
) {
    // Stops any earlier animation so that repeated calls do not stack shakes.
    clearAnimation()
    val rotateAnimation = RotateAnimation(
        -degree,
        degree,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    )
    // fillAfter keeps the final transform when a finite repeatCount runs out.
    with(rotateAnimation) {
        this.duration = duration
        this.repeatCount = repeatCount
        this.repeatMode = mode
        fillAfter = true
    }

    val translateAnimation = TranslateAnimation(
        -1,
        xOffset / 2,
        Animation.RELATIVE_TO_SELF,
        xOffset / 2,
        -1,
        yOffset / 2,
        Animation.RELATIVE_TO_SELF,
        yOffset / 2
    )
    with(translateAnimation) {
        this.duration = offsetDuration
        this.repeatCount = repeatCount
        this.repeatMode = mode
        fillAfter = true
    }

    // Passing false lets each child keep its own interpolator, and because the set has no duration
    // of its own, rotation and offset keep duration and offsetDuration separately.
    val animationSet = AnimationSet(false)
    with(animationSet) {
        addAnimation(rotateAnimation)
        addAnimation(translateAnimation)
    }
    animation = animationSet
}
