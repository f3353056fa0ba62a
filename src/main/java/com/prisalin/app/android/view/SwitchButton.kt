/*
 * Custom toggle made of a sliding knob over a coloured background, where a click anywhere on it
 * flips the checked state. setChecked stores the state and animates the knob's translationX toward
 * the start for true or the end for false. It then repaints the background through
 * updateBackground and finally notifies stateChangeListener. Colours and alphas may be overridden
 * by XML styled attributes. The track width, knob width and margin are read once, on first access,
 * and reused by every later slide.
 */
package com.prisalin.app.android.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.prisalin.app.android.R

class SwitchButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    var stateChangeListener: ((Boolean) -> Unit)? = null

    private var checked: Boolean = false

    private lateinit var viewSwitchButton: View
    private lateinit var viewBackground: View
    private lateinit var frameLayoutSwitchButton: View

    //Properties
    var enabledColor = ContextCompat.getColor(context, R.color.switch_button_enabled)
    var disabledColor = ContextCompat.getColor(context, R.color.switch_button_disabled)

    var enabledAlpha = 1f
    var disabledAlpha = 0.7f

    var animationDuration: Int = 250
    var animationInterpolator: AccelerateDecelerateInterpolator = AccelerateDecelerateInterpolator()

    /**
     * Lazy, so the width measured at first access is kept even if the view is later resized.
     */
    private val parentWidth by lazy { frameLayoutSwitchButton.width.toFloat() }
    private val switchButtonWidth by lazy { viewSwitchButton.width.toFloat() }
    private val margin by lazy { resources.getDimension(R.dimen.switch_button_margin) }

    init {
        initialize(context, attrs)
    }

    fun setChecked(checked: Boolean) {
        // Must be set before sliding, since updateBackground reads this field to pick the colours
        // and alpha.
        this.checked = checked

        if (checked) slideToStart() else if (!checked) slideToEnd()

        stateChangeListener?.invoke(checked)
    }

    private fun slideToEnd() {
        // The knob's furthest offset: for example, a track of 200, a knob of 80 and a margin of 8
        // give 200 - 80 - 16 = 104.
        val end = parentWidth - switchButtonWidth - margin * 2

        // Skips the animation when the knob is already at or past the end.
        if (viewSwitchButton.translationX < end) ObjectAnimator.ofFloat(viewSwitchButton, "translationX", end).apply {
            duration = animationDuration.toLong()
            interpolator = animationInterpolator
            start()
        }

        updateBackground()
    }

    private fun slideToStart() {
        if (viewSwitchButton.translationX > 0f) ObjectAnimator.ofFloat(viewSwitchButton, "translationX", 0f).apply {
            duration = animationDuration.toLong()
            interpolator = animationInterpolator
            start()
        }

        updateBackground()
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        // With this as root, inflate returns the switch itself, so the lookups and the click
        // listener below apply to the whole view.
        View.inflate(context, R.layout.view_switch_button, this).apply {

            viewSwitchButton = findViewById(R.id.view_switch_button)
            viewBackground = findViewById(R.id.view_background)
            frameLayoutSwitchButton = findViewById(R.id.frameLayout_switch_button)

            attrs?.let {
                val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton)

                // XML values override the defaults above, and missing attributes keep them.
                enabledColor = styledAttributes.getColor(R.styleable.SwitchButton_enabledColor, enabledColor)
                disabledColor = styledAttributes.getColor(R.styleable.SwitchButton_disabledColor, disabledColor)

                enabledAlpha = styledAttributes.getFloat(R.styleable.SwitchButton_enabledAlpha, enabledAlpha)
                disabledAlpha = styledAttributes.getFloat(R.styleable.SwitchButton_disabledAlpha, disabledAlpha)

                // The TypedArray must be recycled once it has been read.
                styledAttributes.recycle()
            }

            setOnClickListener { setChecked(!checked) }
        }
    }

    private fun updateBackground() {
        // Both gradient stops use the same colour, giving a flat fill with rounded corners.
        val colors = if (checked)
            intArrayOf(enabledColor, enabledColor)
        else
            intArrayOf(disabledColor, disabledColor)

        viewBackground.background =
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors).apply {
                    cornerRadius = resources.getDimension(R.dimen.switch_button_corner_radius)
                }

        viewBackground.alpha = if (checked) enabledAlpha else disabledAlpha
    }
}
