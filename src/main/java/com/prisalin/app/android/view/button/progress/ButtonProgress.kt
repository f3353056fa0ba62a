/*
 * Wraps a MaterialButton and a ProgressBar, inflated from a layout into this FrameLayout, as one
 * button that can show a spinner instead of its label. The constructor reads the XML attributes
 * into fields and then pushes them onto the child views. Later setters write straight to the
 * children. The text field keeps the label so that setLoading can blank the button while the
 * spinner shows and restore the label afterwards.
 */
package com.prisalin.app.android.view.button.progress

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.button.MaterialButton

class ButtonProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Holds the label even while the button shows none, so setLoading(false) can put it back.
     */
    private var text: String = ""
    /**
     * Defaults to true when isLoading is absent, so such a button starts with the spinner visible
     * and disabled.
     */
    private var loading: Boolean = true

    /**
     * -1 marks these as unset; only values of 0 or more are applied below.
     */
    private var buttonHeight: Float = -1f
    private var buttonRadius: Float = -1f

    private var tintColor: ColorStateList? = null
    private var strokeColor: ColorStateList? = null
    private var strokeWidth: Int = 0

    init {
        // Must run before any findViewById call, because both child views come from this layout.
        inflate(context, R.layout.layout_button_progress, this)

        val typeArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ButtonProgress, defStyle, 0)

        text = typeArray.getString(R.styleable.ButtonProgress_android_text).orEmpty()
        tintColor = typeArray.getColorStateList(R.styleable.ButtonProgress_buttonTintColor)
        strokeColor = typeArray.getColorStateList(R.styleable.ButtonProgress_buttonStrokeColor)
        strokeWidth =
            typeArray.getDimensionPixelSize(R.styleable.ButtonProgress_buttonStrokeWidth, 0)
        typeArray.getDimensionPixelSize(R.styleable.ButtonProgress_android_shadowRadius, 0)
        loading = typeArray.getBoolean(R.styleable.ButtonProgress_isLoading, true)

        buttonHeight = typeArray.getDimension(R.styleable.ButtonProgress_buttonHeight, -1f)
        buttonRadius = typeArray.getDimension(R.styleable.ButtonProgress_buttonRadius, -1f)

        // The TypedArray is returned to the pool here and must not be read after this point.
        typeArray.recycle()

        // Order matters: setText stores and shows the label, then setLoading blanks it again when
        // loading is true.
        setText(text)
        setLoading(loading)
        // Goes through the overridden setEnabled, so the enabled state reaches both children.
        isEnabled = !loading
        tintColor?.let {
            findViewById<MaterialButton>(R.id.button).backgroundTintList = it
        }
        strokeColor?.let {
            findViewById<MaterialButton>(R.id.button).strokeColor = it
        }
        if (strokeWidth > 0) {
            findViewById<MaterialButton>(R.id.button).strokeWidth = strokeWidth
        }
        if (buttonHeight >= 0) {
            // Pixel dimensions are truncated, for example 48.7 becomes a height of 48.
            findViewById<MaterialButton>(R.id.button).height = buttonHeight.toInt()
        }
        if (buttonRadius >= 0) {
            findViewById<MaterialButton>(R.id.button).cornerRadius = buttonRadius.toInt()
        }

        // SRC_ATOP paints the spinner gray where it has coverage and keeps its shape.
        findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.GRAY, BlendModeCompat.SRC_ATOP)
    }

    fun setBackgroundTint(colorStateList: ColorStateList) {
        findViewById<MaterialButton>(R.id.button).backgroundTintList = colorStateList
    }

    override fun setEnabled(enabled: Boolean) {
        // In the layout editor preview nothing changes; super.setEnabled is never called, so this
        // frame's own isEnabled stays as it was.
        if (isInEditMode) return
        findViewById<MaterialButton>(R.id.button).isEnabled = enabled
        findViewById<ProgressBar>(R.id.progressBar).isEnabled = enabled
    }

    fun setLoading(isLoading: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility =
            if (isLoading) View.VISIBLE else View.GONE
        // Only the displayed text changes; the stored label is kept for when loading ends.
        findViewById<MaterialButton>(R.id.button).text = if (isLoading) "" else text
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The listener is set on both the frame and the inner button, because the button consumes
        // touches that land on it.
        super.setOnClickListener(listener)
        findViewById<MaterialButton>(R.id.button).setOnClickListener(listener)
    }

    fun setStrokeColor(colorStateList: ColorStateList) {
        findViewById<MaterialButton>(R.id.button).strokeColor = colorStateList
    }

    fun setText(buttonText: String) {
        // The new label shows at once, even during loading; the next setLoading(true) blanks it
        // again.
        text = buttonText
        findViewById<MaterialButton>(R.id.button).text = text
    }

    fun setTextColor(color: Int) {
        findViewById<MaterialButton>(R.id.button).setTextColor(color)
    }

}
