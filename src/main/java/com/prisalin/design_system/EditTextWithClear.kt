/*
 * Extends a Material text field with an optional start icon and an end icon, both drawn as
 * relative compound drawables, and treats the end icon as a clear button. The end icon appears
 * only while the field has focus and holds text. A text watcher and onFocusChanged add or strip
 * it, and enableClearOnTouch installs the touch handler that clears the text when a tap ends over
 * it. The XML hint is moved into hintText and shown only while the field has focus. Pasting from
 * the context menu also hands the clipboard text to an optional callback.
 */
package com.prisalin.design_system

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.textfield.TextInputEditText
import com.prisalin.app.android.R

class EditTextWithClear(
    context: Context?, attrs: AttributeSet?
) : TextInputEditText(context!!, attrs) {
    private var startIcon: Drawable? = null
    /**
     * Resource id of the end icon, where -1 and null both mean no icon; the drawable is reloaded
     * from this id each time it is shown.
     */
    private var endIconResId: Int? = null
    private var startIconTint: Int? = null
    /**
     * Both tints hold colour resource ids, not colour values; they are resolved with
     * ContextCompat.getColor when a drawable is built.
     */
    private var endIconTint: Int? = null

    private var clearListener: (() -> Unit)? = null
    private var pasteCallback: ((String) -> Unit)? = null
    var focusChange: ((Boolean) -> Unit)? = null
    var hintText: String? = null

    init {
        readAttributes(context!!, attrs, 0)
    }

    fun setEndIcon(resId: Int?, tintColor: Int? = null) {
        // A null id is stored as -1, which every drawable-building path treats as no end icon.
        endIconResId = resId ?: -1
        endIconTint = tintColor
        setupTextWatcher()
    }

    fun setStartIcon(drawable: Drawable?, tintColor: Int? = null) {
        startIcon = drawable
        startIconTint = tintColor
        setupTextWatcher()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.EditTextWithClear,
            defStyleAttr,
            0
        )

        // getResourceId returns the -1 default when the attribute is absent, and that sentinel is
        // turned into null for the end icon and both tints.
        val clearId = typedArray.getResourceId(R.styleable.EditTextWithClear_endIcon, -1)
        endIconResId = if (clearId != -1) clearId else null

        val startIconRes = typedArray.getResourceId(R.styleable.EditTextWithClear_startIcon, -1)
        startIcon =
            if (startIconRes != -1) ContextCompat.getDrawable(context, startIconRes) else null

        val startTintRes = typedArray.getResourceId(R.styleable.EditTextWithClear_startIconTint, -1)
        startIconTint = if (startTintRes == -1) null else startTintRes

        val endTintRes = typedArray.getResourceId(R.styleable.EditTextWithClear_endIconTint, -1)
        endIconTint = if (endTintRes == -1) null else endTintRes

        // The hint the superclass read from XML is saved and blanked, so it only shows once
        // onFocusChanged restores it on focus.
        hintText = hint?.toString()
        hint = ""
        setupTextWatcher()
        typedArray.recycle()
    }

    private fun tintDrawable(drawable: Drawable?, tintRes: Int?): Drawable? {
        // SRC_IN keeps the drawable's shape and paints it in the tint colour; the filter is set on
        // the passed drawable object itself, and a null tint leaves it untinted.
        return drawable?.apply {
            tintRes?.let {
                colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(context, it),
                    BlendModeCompat.SRC_IN
                )
            }
        }
    }

    private fun loadEndDrawable(res: Int?, tintRes: Int?): Drawable? {
        // Returns null for a null or -1 id; otherwise it loads a new drawable and tints it the
        // same way as tintDrawable.
        return res?.takeIf { it != -1 }?.let {
            ContextCompat.getDrawable(context, it)?.apply {
                tintRes?.let { tintColorRes ->
                    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(context, tintColorRes),
                        BlendModeCompat.SRC_IN
                    )
                }
            }
        }
    }

    private fun setupTextWatcher() {
        val start = tintDrawable(startIcon, startIconTint)
        val end = loadEndDrawable(endIconResId, endIconTint)

        setCompoundDrawablesRelativeWithIntrinsicBounds(
            start,
            null,
            end,
            null
        )

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Emptying the text drops the end icon but keeps the start icon; non-empty text brings
            // the end icon back only while the field has focus, so a text change without focus
            // leaves the icons as they are.
            override fun afterTextChanged(s: Editable?) {
                if (s?.isEmpty() == true) {
                    hideClearIcon()
                } else if (this@EditTextWithClear.isFocused) {
                    refreshClearIcon()
                }
            }
        })
    }

    fun hideClearIcon() {
        val startDrawable = tintDrawable(startIcon, startIconTint)
        setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, null, null, null)
    }

    fun refreshClearIcon() {
        val length = text?.length ?: 0
        // With empty text the drawables and touch handling stay as they are.
        if (length > 0) {
            val start = tintDrawable(startIcon, startIconTint)
            val end =
                if (endIconResId == null || endIconResId == -1) null else loadEndDrawable(
                    endIconResId,
                    endIconTint
                )
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                start,
                null,
                end,
                null
            )
            enableClearOnTouch()
        }
    }

    private fun pasteFromClipboard() {
        // Only the first clip item's text is read; with no clipboard service or no primary clip,
        // the callback is not called.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        clipboard?.takeIf { it.hasPrimaryClip() }
            ?.primaryClip
            ?.getItemAt(0)
            ?.text
            ?.let { pasteText ->
                pasteCallback?.invoke(pasteText.toString())
            }
    }

    private fun enableClearOnTouch() {
        val start = tintDrawable(startIcon, startIconTint)
        val end = if (endIconResId == null || endIconResId == -1) {
            null
        } else
            loadEndDrawable(endIconResId, endIconTint)
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            start,
            null,
            end,
            null
        )
        // Replaces any earlier touch listener; the handler returns false for touches outside the
        // end icon, so normal editing still receives them.
        setOnTouchListener { view, event ->
            onClearTouched(this, view, event)
        }
    }

    // A tap released over the end drawable area clears the text
    private fun onClearTouched(
        _editText: EditTextWithClear, view: View, event: MotionEvent
    ): Boolean {
        val editText = view as? TextInputEditText
        if (editText != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of the relative drawables is the end drawable; with none set the width
                // is 0 and the zone shrinks to the single x value zoneStart.
                val endDrawableWidth = editText.compoundDrawablesRelative[2]?.intrinsicWidth ?: 0
                // The end drawable sits on the right, or on the left in a right-to-left layout.
                // Hit zone runs from width minus paddingRight minus its width to width minus
                // paddingRight. For example, width 300, padding 16 and drawable width 24 give x in
                // 260..284; right to left, paddingLeft to paddingLeft plus its width.
                val rtl = editText.layoutDirection == View.LAYOUT_DIRECTION_RTL
                val zoneStart = if (rtl) editText.paddingLeft else editText.width - editText.paddingRight - endDrawableWidth
                if (event.x >= zoneStart && event.x <= zoneStart + endDrawableWidth) {
                    // The listener runs before the text is cleared. setText("") then triggers
                    // afterTextChanged, which hides the end icon, and returning true consumes the
                    // ACTION_UP.
                    _editText.clearListener?.invoke()
                    _editText.setText("")
                    return true
                }
            }
        }

        return false
    }


    override fun onTextContextMenuItem(id: Int): Boolean {
        // The superclass performs the paste first, so the callback receives the clipboard text
        // after it has been inserted, and the superclass result is returned unchanged.
        val consumed = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste && pasteCallback != null) {
            pasteFromClipboard()
        }
        return consumed
    }

    override fun performLongClick(): Boolean {
        // Any exception from the superclass long click is printed and reported as not handled by
        // returning false.
        return try {
            super.performLongClick()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setPasteCallback(pasteCallback: (String) -> Unit) {
        this.pasteCallback = pasteCallback
    }

    fun disableInput() {
        isEnabled = false
    }

    fun enableInput() {
        isEnabled = true
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)

        // Forward focus change to the listener
        focusChange?.invoke(focused)

        // Losing focus removes every compound drawable, the start icon included; on focus they
        // come back only if text is present, otherwise only when typing makes afterTextChanged
        // refresh them.
        if (!focused) {
            hint = "" // clear hint when losing focus
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            hint = hintText
            val textLength = text.toString().length
            if (textLength > 0) {
                enableClearOnTouch()
            }
        }
    }

}
