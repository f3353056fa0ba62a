/*
 * A FrameLayout that inflates a layout holding a MaterialButton and a ProgressBar, reads its
 * styled attributes once in the constructor and applies them to the inner button. Loading mode
 * shows the spinner and blanks the button label, and the stored text comes back when loading ends.
 * Click listeners and the enabled state are passed on to the inner views. Labels should go through
 * setText rather than straight to the button, so the stored text stays in sync with what
 * setLoading restores.
 */
package com.prisalin.ui.systemdesign

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.button.MaterialButton
import resources.R

class ButtonProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var button: MaterialButton
    private lateinit var progressBar: ProgressBar
    private var text: String = ""
    /**
     * Defaults to true, so a view declared without the loading attribute starts in loading mode
     * and disabled.
     */
    private var loading: Boolean = true

    private var extraSpacing = 0

    private var backgroundTint: ColorStateList? = null
    private var strokeColor: ColorStateList? = null
    private var strokeWidth: Int = 0

    /**
     * -1 marks an unset dimension here and in the two fields below; init applies a value only when
     * it is zero or more.
     */
    private var height: Float = -1F

    private var cornerRadius: Float = -1F

    private var textSize: Float = -1F


    init {
        inflate(
            context,
            R.layout.button_progress,
            this
        )
        button = rootView.findViewById(R.id.button)
        progressBar = rootView.findViewById(R.id.progress)
        // Every attribute is read before any setter runs, because setText and setLoading below
        // rely on text and loading; recycle then releases the TypedArray.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ButtonProgress, defStyleAttr, 0).apply {
            text = getString(R.styleable.ButtonProgress_text) ?: ""
            backgroundTint = getColorStateList(R.styleable.ButtonProgress_backgroundTint)
            strokeColor = getColorStateList(R.styleable.ButtonProgress_strokeColor)
            strokeWidth = getDimensionPixelSize(R.styleable.ButtonProgress_strokeWidth, 0)
            extraSpacing = getDimensionPixelSize(R.styleable.ButtonProgress_extraSpacing, 0)
            loading = getBoolean(R.styleable.ButtonProgress_loading, true)
            height = getDimension(R.styleable.ButtonProgress_height, -1F)
            cornerRadius = getDimension(R.styleable.ButtonProgress_cornerRadius, -1F)
            textSize = getDimension(R.styleable.ButtonProgress_textSize, -1F)
            recycle()
        }
        // The order matters: setText puts the label on the button, and setLoading then clears it
        // if loading is true, so text "Pay" with loading true shows an empty button and a visible
        // spinner.
        setText(text)
        setLoading(loading)
        isEnabled = !loading

        backgroundTint?.let {
            button.backgroundTintList = it
        }
        strokeColor?.let {
            button.strokeColor = it
        }
        if (strokeWidth > 0) {
            button.strokeWidth = strokeWidth
        }

        if (height >= 0F) {
            // getDimension returns pixels, so a 48dp height on a density-2 screen reads as 96F and
            // is set as 96 px.
            button.setHeight(height.toInt())
        }
        if (cornerRadius >= 0F) {
            button.cornerRadius = cornerRadius.toInt()
        }
        if (textSize >= 0F) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        // The spinner is always tinted gray with SRC_ATOP, whatever colors the button uses.
        progressBar.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                Color.GRAY,
                BlendModeCompat.SRC_ATOP,
            )
    }

    fun setBackgroundTint(colorStateList: ColorStateList) {
        button.backgroundTintList = colorStateList
    }

    override fun setEnabled(enabled: Boolean) {
        // In the layout editor the call is ignored, including the one from init, so previews keep
        // their default enabled state.
        if (isInEditMode) return
        super.setEnabled(enabled)
        button.isEnabled = enabled
        progressBar.isEnabled = enabled
    }

    /**
     * Only the spinner and the label change here; the enabled state stays as it is, so callers set
     * isEnabled separately.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        progressBar.visibility = if (loading) VISIBLE else GONE
        button.text = if (loading) "" else text
    }

    /**
     * Updates only the stored flag; spinner visibility and the label stay as they are.
     */
    fun setLoadingState(loading: Boolean) {
        this.loading = loading
    }

    /**
     * The listener goes on both the frame and the inner button, because the clickable button takes
     * the taps that fall inside it.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener(onClickListener)
        button.setOnClickListener(onClickListener)
    }

    fun setStrokeColor(colorStateList: ColorStateList) {
        button.strokeColor = colorStateList
    }

    /**
     * The text is stored so that setLoading(false) can restore it, and it is also written to the
     * button right away, even while loading is on.
     */
    fun setText(text: String) {
        this.text = text
        button.text = text
    }

    fun setTextColor(color: Int) {
        button.setTextColor(color)
    }
}
