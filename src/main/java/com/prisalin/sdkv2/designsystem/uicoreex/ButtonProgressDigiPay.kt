package com.prisalin.sdkv2.designsystem.uicoreex

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.R
import res.Layouts
import res.StyleableRes

/**
 * A customizable button that displays a [ProgressBar] overlay when loading is active.
 *
 * This compound [FrameLayout] contains a [MaterialButton] and a [ProgressBar].
 *
 * Features:
 * - Displays a [ProgressBar] in place of button text when [loading] is `true`
 * - Supports custom background tint and stroke customization
 */
internal class ButtonProgressDigiPay
    /**
     * The generated overloads give the constructors needed for inflation from XML.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : FrameLayout(context, attrs, defStyle) {
        // Both views are assigned in init from the inflated layout, which must contain these ids.
        private lateinit var button: MaterialButton
        private lateinit var progressBar: ProgressBar

        private var text: String = ""
        private var backgroundTint: ColorStateList? = null
        private var strokeColor: ColorStateList? = null
        private var strokeWidth: Int = 0
        // When the attribute is unset, the button starts in loading state and disabled.
        private var loading: Boolean = true
        // -1 means not set. Such a value leaves the button's own height or corner radius
        // unchanged.
        private var height: Float = -1f
        private var cornerRadius: Float = -1f

        init {
            View.inflate(context, Layouts.buttonProgress, this).apply {
                button = findViewById(R.id.button)
                progressBar = findViewById(R.id.progressBar)
            }
            context.theme
                .obtainStyledAttributes(
                    attrs,
                    StyleableRes.buttonProgress,
                    defStyle,
                    0,
                ).apply {
                    text = getString(StyleableRes.buttonProgressText) ?: ""
                    backgroundTint = getColorStateList(StyleableRes.buttonProgressBackgroundTint)
                    strokeColor = getColorStateList(StyleableRes.buttonProgressStrokeColor)
                    strokeWidth = getDimensionPixelSize(StyleableRes.buttonProgressStrokeWidth, 0)
                    val textSize =
                        getDimensionPixelSize(StyleableRes.buttonProgressTextSize, 0)
                    if (textSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    loading = getBoolean(StyleableRes.buttonProgressLoading, true)
                    height = getDimension(StyleableRes.buttonProgressHeight, -1f)
                    cornerRadius = getDimension(StyleableRes.buttonProgressCornerRadius, -1f)
                    // After recycle, only the values already copied into fields are used.
                    recycle()

                    setText(text)
                    setLoading(loading)
                    // This goes through the setEnabled override below, which skips the change in
                    // the layout-editor preview.
                    isEnabled = !loading

                    backgroundTint?.let { button.backgroundTintList = it }
                    strokeColor?.let { button.strokeColor = it }
                    if (strokeWidth > 0) button.strokeWidth = strokeWidth
                    if (height >= 0) button.height = height.toInt()
                    if (cornerRadius >= 0) button.cornerRadius = cornerRadius.toInt()
                }
            // The spinner is drawn gray regardless of the button's colors.
            progressBar.indeterminateDrawable.setColorFilter(
                BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(
                        Color.GRAY,
                        BlendModeCompat.SRC_ATOP,
                    ),
            )
        }

        /**
         * Sets the background tint color of the button.
         * @param colorStateList A [ColorStateList] to tint the button background.
         */
        fun setBackgroundTint(colorStateList: ColorStateList) {
            button.backgroundTintList = colorStateList
        }

        // Super is not called, so the frame's own enabled flag stays as it was. Only the button
        // and progress bar change.
        override fun setEnabled(enabled: Boolean) {
            if (isInEditMode) return
            button.isEnabled = enabled
            progressBar.isEnabled = enabled
        }

        /**
         * Controls the loading state of the button.
         * When `true`:
         * - Text is hidden
         * - [ProgressBar] is shown
         *
         * @param loading `true` to show the progress bar, `false` to restore text.
         */
        fun setLoading(loading: Boolean) {
            progressBar.visibility = if (loading) VISIBLE else GONE
            // The stored text is kept, so setLoading(false) brings it back.
            button.text = if (loading) "" else text
        }

        override fun setOnClickListener(l: OnClickListener?) {
            // The listener is also set on the button, because the button takes the clicks over its
            // own area.
            super.setOnClickListener(l)
            button.setOnClickListener(l)
        }

        /**
         * Sets the stroke color of the button.
         * @param colorStateList The [ColorStateList] for button stroke.
         */
        fun setStrokeColor(colorStateList: ColorStateList) {
            button.strokeColor = colorStateList
        }

        /**
         * Sets the button text and stores it internally for when loading completes.
         * @param text The text to display when loading is finished.
         */
        fun setText(text: String) {
            // The text is stored so it can be restored after loading.
            this.text = text
            button.text = text
        }

        /**
         * Sets the text color of the button.
         * @param color The [Color] to apply as the text color.
         */
        fun setTextColor(
            @ColorInt color: Int,
        ) {
            button.setTextColor(color)
        }
    }
