package com.prisalin.sdkv2.designsystem.edittext

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.textfield.TextInputEditText
import res.StyleableRes
import watcher.FragmentTransactionsDetailBinding

/**
 * A customizable [TextInputEditText] component for the DigiPay SDK.
 *
 * This custom EditText supports:
 * - Displaying start and end icons
 * - Tinting icons
 * - Toggling hint visibility on focus
 * - Handling focus changes via a lambda
 * - Clearing the text when the left icon area is tapped
 *
 * ## Exposed Public Properties
 *  - [hintText]: Hint shown while the field is focused.
 *  - [focusChange]: Lambda that handles focus changes.
 */
internal class EditTextWithClearDigiPay : TextInputEditText {
    var hintText: String? = null
    private var startIcon: Drawable? = null
    private var startIconTint: Int? = null
    private var endIconResId: Int? = null
    private var endIconTint: Int? = null

    /**
     * Lambda invoked with `true` when focus is gained, `false` when lost.
     */
    var focusChange: ((Boolean) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    /**
     * Initializes custom attributes from XML, including icons, tint colors, and drawable resources.
     */
    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        // The typed array is recycled only after every attribute has been read and the drawables
        // are built.
        val a = context.obtainStyledAttributes(attrs, StyleableRes.editTextWithClear, defStyleAttr, 0)
        // -1 means the attribute is absent. It is stored as null, so later code treats it as no
        // icon.
        val endIconRes = a.getResourceId(StyleableRes.editTextWithClearEndIcon, -1)
        endIconResId = endIconRes.takeIf { it != -1 }
        val startIconRes = a.getResourceId(StyleableRes.editTextWithClearStartIcon, -1)
        startIcon = startIconRes.takeIf { it != -1 }?.let {
            ContextCompat.getDrawable(
                context,
                it,
            )
        }
        val startTint = a.getResourceId(StyleableRes.editTextWithClearStartIconTint, -1)
        startIconTint = startTint.takeIf { it != -1 }
        val endTint = a.getResourceId(StyleableRes.editTextWithClearEndIconTint, -1)
        endIconTint = endTint.takeIf { it != -1 }
        // The XML hint is saved before it is cleared. The field then shows no hint until it gains
        // focus, when onFocusChanged restores hintText.
        hintText = hint?.toString()
        hint = ""
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            tintDrawable(startIcon, startIconTint),
            null,
            loadTintedDrawable(endIconResId, endIconTint),
            null,
        )
        addTextChangedListener(FragmentTransactionsDetailBinding(this))
        a.recycle()
    }

    /**
     * Sets a start (leading) icon for the EditText.
     *
     * @param icon A [Drawable] to be shown at the beginning of the input field.
     */
    fun setStartIcon(icon: Drawable?) {
        startIcon = icon
        // The tint is reset, so the new icon stays untinted, both now and when refreshIcons
        // redraws it.
        startIconTint = null
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            tintDrawable(icon, null),
            null,
            loadTintedDrawable(endIconResId, endIconTint),
            null,
        )
        addTextChangedListener(FragmentTransactionsDetailBinding(this))
    }

    private fun tintDrawable(
        drawable: Drawable?,
        @ColorRes colorResId: Int?,
    ): Drawable? =
        drawable?.apply {
            // This changes the color filter of the drawable instance that is passed in. With a
            // null colorResId, the drawable is returned as is and keeps any earlier filter.
            colorResId?.let { colorRes ->
                colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(context, colorRes),
                        BlendModeCompat.SRC_IN,
                    )
            }
        }

    /**
     * A null or -1 resource gives no drawable. Otherwise a fresh drawable is loaded on every call.
     */
    private fun loadTintedDrawable(
        @DrawableRes drawableRes: Int?,
        @ColorRes colorResId: Int?,
    ): Drawable? =
        // -1 marks a removed end icon
        drawableRes?.takeIf { it != -1 }?.let {
            ContextCompat.getDrawable(context, it)?.apply {
                colorResId?.let { color ->
                    colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            ContextCompat.getColor(context, color),
                            BlendModeCompat.SRC_IN,
                        )
                }
            }
        }

    private fun refreshIcons() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            tintDrawable(startIcon, startIconTint),
            null,
            endIconResId?.takeIf { it != -1 }?.let { loadTintedDrawable(it, endIconTint) },
            null,
        )
        // The clear-on-tap listener is installed only here, so tapping does nothing until the
        // field has been focused with non-empty text. After that, it stays installed.
        setOnTouchListener { v, event ->
            onClearTouch(
                this,
                v,
                event,
            )
        }
    }

    /**
     * Handles focus changes on the EditText and toggles the hint visibility.
     *
     * @param focused `true` if focused, `false` otherwise.
     * @param direction The direction of focus change.
     * @param previouslyFocusedRect The rectangle of the previously focused element.
     */
    override fun onFocusChanged(
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?,
    ) {
        // Super runs first, so the view's focus state is already updated when focusChange is
        // called.
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        focusChange?.invoke(focused)
        if (!focused) {
            hint = ""
            // Losing focus removes every compound drawable. Gaining focus restores them only when
            // the field holds text.
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            hint = hintText
            if (text.toString().isNotEmpty()) {
                refreshIcons()
            }
        }
    }

    override fun performLongClick(): Boolean =
        try {
            super.performLongClick()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in the default long-click handling is reported as not handled instead of
            // being thrown.
            false
        }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Only delegates to super.
        return super.onTextContextMenuItem(id)
    }

    companion object {
        /**
         * Sets or updates the end (trailing) icon for the EditText.
         *
         * @param endIconResId A drawable resource ID or null to remove.
         */
        fun updateEndIcon(
            editText: EditTextWithClearDigiPay,
            @DrawableRes endIconResId: Int?,
        ) {
            // Null becomes -1, which loadTintedDrawable treats as no end icon. The end tint is
            // dropped too.
            editText.endIconResId = endIconResId ?: -1
            editText.endIconTint = null
            with(editText) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    tintDrawable(startIcon, startIconTint),
                    null,
                    loadTintedDrawable(this.endIconResId, endIconTint),
                    null,
                )
            }

            editText.addTextChangedListener(FragmentTransactionsDetailBinding(editText))
        }

        /**
         * Handles touch events on the left compound drawable to clear the field.
         *
         * @param v The view that was touched.
         * @param event The motion event.
         * @return Whether the touch event was handled.
         */
        fun onClearTouch(
            editText: EditTextWithClearDigiPay,
            v: View,
            event: MotionEvent,
        ): Boolean {
            // Only finger-up is handled, so a tap clears the field once.
            if (v is TextInputEditText && event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables[0] is the left drawable, which is the start icon only in
                // left-to-right layouts. Example: paddingLeft 16 px and a 24 px icon make x from
                // 16 to 40 clear the text. With no left drawable, only x == paddingLeft matches.
                val end = v.paddingLeft + (v.compoundDrawables[0]?.intrinsicWidth ?: 0)
                if (event.x <= end && event.x >= v.paddingLeft) {
                    editText.setText("")
                    // Consuming the event stops normal touch handling for that tap. Returning
                    // false elsewhere lets it run.
                    return true
                }
            }
            return false
        }
    }
}
