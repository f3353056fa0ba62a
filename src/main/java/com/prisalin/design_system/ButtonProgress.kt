/*
 * Combines a MaterialButton and a ProgressBar from one inflated layout into a single button that
 * can show a spinner in place of its label. Construction reads the styled attributes, treats 0 or
 * -1 as "not set", and copies only the supplied values onto the inner button before tinting the
 * spinner gray. buttonText keeps the label so setLoading(false) can restore it after loading has
 * blanked the button text. Each method looks the inner views up by id on every call and forwards
 * enabled state, clicks and colors to them.
 */
package com.prisalin.design_system

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.button.MaterialButton

/**
 * Custom Button with progress bar
 */
class ButtonProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Also returned by isLoading; init overwrites it from the loading attribute, which falls back
     * to true, so a button declared without that attribute starts loading and disabled.
     */
    private var loading: Boolean = true   // Defaults to loading state.

    private var buttonText = ""
    private var backgroundTint: ColorStateList? = null
    private var strokeColor: ColorStateList? = null
    private var strokeWidth: Int = 0
    private var minSize = 0
    /**
     * The -1 values here and below mean the attribute was absent, so init leaves the button's own
     * height, radius or text size untouched.
     */
    private var buttonHeight: Float = -1f
    private var cornerRadius: Float = -1f
    private var textSize: Float = -1f

    init {
        View.inflate(context, R.layout.view_button_progress, this)
        val themedAttributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ButtonProgress,
            defStyleAttr,
            0
        )

        buttonText = themedAttributes.getString(R.styleable.ButtonProgress_android_text).orEmpty()
        backgroundTint =
            themedAttributes.getColorStateList(R.styleable.ButtonProgress_backgroundTint)
        strokeColor = themedAttributes.getColorStateList(R.styleable.ButtonProgress_strokeColor)
        // Dimensions come back already converted to pixels, so an absent width and an explicit 0
        // both read as 0 and both keep the button's default stroke.
        strokeWidth = themedAttributes.getDimensionPixelSize(R.styleable.ButtonProgress_strokeWidth, 0)
        minSize = themedAttributes.getDimensionPixelSize(R.styleable.ButtonProgress_minSize, 0)
        loading = themedAttributes.getBoolean(R.styleable.ButtonProgress_loading, true)
        buttonHeight = themedAttributes.getDimension(R.styleable.ButtonProgress_buttonHeight, -1f)
        cornerRadius = themedAttributes.getDimension(R.styleable.ButtonProgress_cornerRadius, -1f)
        textSize = themedAttributes.getDimension(R.styleable.ButtonProgress_textSize, -1f)

        themedAttributes.recycle()

        setLoading(loading)
        // Runs inside the constructor, so the override below already acts on the inflated inner
        // views; the button is disabled exactly while it is loading.
        setEnabled(!loading)
        setText(buttonText)
        backgroundTint?.let {
            findViewById<MaterialButton>(R.id.materialButton).backgroundTintList = it
        }
        strokeColor?.let {
            findViewById<MaterialButton>(R.id.materialButton).strokeColor = it
        }
        if (strokeWidth > 0) {
            findViewById<MaterialButton>(R.id.materialButton).strokeWidth = strokeWidth
        }
        if (buttonHeight >= 0) {
            findViewById<MaterialButton>(R.id.materialButton).height = buttonHeight.toInt()
        }
        if (cornerRadius >= 0) {
            // toInt truncates the pixel value, for example 8.6px becomes a radius of 8.
            findViewById<MaterialButton>(R.id.materialButton).cornerRadius = cornerRadius.toInt()
        }
        // COMPLEX_UNIT_PX is needed because getDimension already scaled the value, for example
        // 14sp at a scaled density of 2 arrives as 28, which must not be scaled again.
        if (textSize >= 0) {
            findViewById<MaterialButton>(R.id.materialButton).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize
            )
        }

        // SRC_ATOP keeps the spinner drawable's alpha and replaces its color, so the indicator
        // draws in gray whatever the theme supplies.
        findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.GRAY, BlendModeCompat.SRC_ATOP)
    }

    fun isLoading(): Boolean = loading

    fun setBackgroundTint(colorStateList: ColorStateList) {
        findViewById<MaterialButton>(R.id.materialButton).backgroundTintList = colorStateList
    }

    override fun setEnabled(enabled: Boolean) {
        // Skipped in the layout editor preview.
        if (isInEditMode) return

        findViewById<MaterialButton>(R.id.materialButton).isEnabled = enabled
        findViewById<ProgressBar>(R.id.progressBar).isEnabled = enabled
    }

    /**
     * Sets the loading state of the button. It determines whether the button is in a loading state.
     * When loading is true, the button shows a progress indicator and does not display text.
     * When loading is false, the button displays its text and does not show the progress indicator.
     * @param value A Boolean indicating the loading state. Pass true for loading, false otherwise.
     */
    fun setLoading(value: Boolean) {
        // The flag is stored before the views change, so isLoading matches what is shown.
        loading = value
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = when {
            value -> View.VISIBLE
            else -> View.GONE
        }
        val button = findViewById<MaterialButton>(R.id.materialButton)
        // Text is cleared rather than hidden and is restored from buttonText, so a label set by
        // setText while loading comes back when loading ends.
        button.text = when {
            value -> ""
            else -> buttonText
        }
    }

    fun setLoadingState(value: Boolean) {
        // Changes only the value isLoading reports; visibility, text and enabled state of the
        // inner views stay as they are.
        loading = value
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        // The inner MaterialButton is clickable and handles its own touches, so the listener is
        // set on it too for taps on the button itself to reach the caller.
        findViewById<MaterialButton>(R.id.materialButton).setOnClickListener(listener)
    }

    fun setStrokeColor(colorStateList: ColorStateList) {
        findViewById<MaterialButton>(R.id.materialButton).strokeColor = colorStateList
    }

    fun setText(value: String) {
        buttonText = value
        findViewById<MaterialButton>(R.id.materialButton).text = buttonText
    }

    fun setTextColor(color: Int) {
        findViewById<MaterialButton>(R.id.materialButton).setTextColor(color)
    }
}
