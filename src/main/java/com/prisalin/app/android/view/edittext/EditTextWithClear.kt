/*
 * Extends TextInputEditText with an optional start icon and, while the field has focus and holds
 * text, an end icon that clears the text when tapped. Attributes are read once at construction:
 * resource ids of -1 are stored as null, and the start drawable is loaded there. A TextWatcher
 * shows or hides the end icon as the text changes. showClearIcon installs the touch listener that
 * detects taps inside the end icon's area. Focus changes swap the hint between hintText and empty,
 * and losing focus removes every compound drawable.
 */
package com.prisalin.app.android.view.edittext

import android.annotation.SuppressLint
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

class EditTextWithClear(context: Context?, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    /**
     * A null or -1 value means there is no clear icon; both are checked before loading.
     */
    private var drawableEndResId: Int? = null
    /**
     * Invoked just before a tap on the end icon empties the text.
     */
    private var clearListener: (() -> Unit)? = null
    /**
     * Receives the new focus state after the superclass has handled the change.
     */
    var focusChange: ((Boolean) -> Unit)? = null

    // Custom start drawable + optional tint
    private var startDrawable: Drawable? = null
    /**
     * Color resources applied with SRC_IN, which recolors the icon while keeping its alpha.
     */
    private var tintStartResId: Int? = null
    private var tintEndResId: Int? = null
    /**
     * Keeps the XML hint, because the visible hint stays empty except while focused.
     */
    var hintText: String? = null

    init {
        // With a null context no attributes are read, and no TextWatcher is registered here.
        context?.let { initAttributes(it, attrs, 0) }
    }

    fun setDrawableResources(showHide: Int?, startTint: Int?) {
        // null becomes -1, which the icon code treats as no end icon.
        drawableEndResId = showHide?: -1
        // The second argument sets the tint of the end icon.
        tintEndResId = startTint

        // Reapplies the start icon and registers a TextWatcher; each call adds one more watcher
        // beside the earlier ones.
        setupTextWatcher()
    }

    /**
     * The first argument is a Drawable instance, not a resource id.
     */
    fun setDrawable(startResId: Drawable?, tintResId: Int? = null) {
        startDrawable = startResId
        tintStartResId = tintResId

        setupTextWatcher()
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.EditTextWithClear, defStyle, 0
        )

        // End icon
        drawableEndResId = ta.getResourceId(R.styleable.EditTextWithClear_drawableEnd, -1)
            .takeIf { it != -1 }

        // Custom start icon + tint
        startDrawable = ta.getResourceId(R.styleable.EditTextWithClear_drawableStart, -1)
            .takeIf { it != -1 }?.let { ContextCompat.getDrawable(context, it) }

        tintStartResId = ta.getResourceId(R.styleable.EditTextWithClear_tintStart, -1)
            .takeIf { it != -1 }

        tintEndResId = ta.getResourceId(R.styleable.EditTextWithClear_tintEnd, -1)
            .takeIf { it != -1 }

        // The superclass constructor has already applied the XML hint, so it is captured here
        // before the hint is blanked.
        hintText = hint?.toString()
        hint = ""
        setupTextWatcher()
        ta.recycle()
    }

    /**
     * Sets the filter on the given instance and returns that same instance; a null tint leaves the
     * drawable unchanged.
     */
    private fun tintDrawable(drawable: Drawable?, tintColorResId: Int?): Drawable? {
        drawable?.let { dw ->
            tintColorResId?.let { colorRes ->
                dw.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(context, colorRes),
                    BlendModeCompat.SRC_IN
                )
            }
        }
        return drawable
    }

    /**
     * Loads the drawable from resources on every call; a null id gives null.
     */
    private fun loadTintedDrawable(resId: Int?, tintColorResId: Int?): Drawable? {
        return resId?.let {
            ContextCompat.getDrawable(context, it)?.apply {
                tintColorResId?.let { colorRes ->
                    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(context, colorRes),
                        BlendModeCompat.SRC_IN
                    )
                }
            }
        }
    }

    private fun setupTextWatcher() {
        val startDrawable = tintDrawable(startDrawable, tintStartResId)
        // Sets only the start slot, so this also removes any end icon shown at the time.
        setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, null, null, null)

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text hides the icon; non-empty text shows it only while focused; a null
                // Editable does nothing.
                if (s?.isEmpty() == true) {
                    hideClearIcon()
                } else if (isFocused) {
                    showClearIcon()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClearTouchListener() {
        val startDrawable = tintDrawable(startDrawable, tintStartResId)
        val endDrawable = if (drawableEndResId != null && drawableEndResId != -1) {
            loadTintedDrawable(drawableEndResId, tintEndResId)
        } else null

        setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, null, endDrawable, null)

        // Replaces any earlier touch listener, since a view keeps only one OnTouchListener.
        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val editText = v as? TextInputEditText ?: return false
                // Only ACTION_UP is checked. The end drawable sits on the right, or on the left in a
                // right-to-left layout: with width 300, paddingRight 16 and a 24 px wide end
                // drawable, an x from 260 to 284 clears the text and consumes the event.
                // Any other touch returns false, so normal editing goes on.
                if (event.action == MotionEvent.ACTION_UP) {
                    // Index 2 is the end slot in the relative order of start, top, end and bottom.
                    val drawableEnd = editText.compoundDrawablesRelative[2]
                    // In a right-to-left layout with paddingLeft 16 and a 24 px icon, the zone
                    // runs from x 16 to 40.
                    val zoneStart = if (editText.layoutDirection == View.LAYOUT_DIRECTION_RTL) editText.paddingLeft else editText.width - editText.paddingRight - (drawableEnd?.intrinsicWidth ?: 0)
                    if (event.x <= zoneStart + (drawableEnd?.intrinsicWidth ?: 0) &&
                        event.x >= zoneStart
                    ) {
                        clearListener?.invoke()
                        // Clearing fires the TextWatcher, which sees empty text and hides the end
                        // icon.
                        setText("")
                        return true
                    }
                }
                return false
            }
        })
    }

    /**
     * Keeps the start icon and drops the end icon.
     */
    fun hideClearIcon() {
        val start = tintDrawable(startDrawable, tintStartResId)
        setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, null, null)
    }


    fun disableInput() {
        isEnabled = false
    }

    fun enableInput() {
        isEnabled = true
    }
    fun showClearIcon() {
        // Does nothing when the text is null or empty.
        if (text?.toString()?.isNotEmpty() != true) return
        val start = tintDrawable(startDrawable, tintStartResId)
        val endDrawable = if (drawableEndResId != null && drawableEndResId != -1) {
            loadTintedDrawable(drawableEndResId, tintEndResId)
        } else null
        setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, endDrawable, null)
        // Sets the same drawables again and attaches the touch handler for the end icon.
        setupClearTouchListener()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        focusChange?.invoke(focused)
        if (!focused) {
            // Losing focus removes the start icon as well; it comes back on the next text change
            // or on refocus with text.
            hint = ""
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }else{
            hint = hintText
            if(text.toString().isNotEmpty()){
                // Restores both icons and the tap handler when the field already has text; with
                // empty text no icon is set here.
                setupClearTouchListener()
            }
        }
    }

    override fun performLongClick(): Boolean {
        return try {
            // Any exception from the long-press handling is printed, and false is returned as not
            // handled.
            super.performLongClick()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
