/*
 * An EditText that paints itself only through two renderers: a line renderer for the per-item
 * slots and a text renderer for the typed characters. The constructor reads every color, size and
 * the style from the XML attributes, then builds both renderers from those values. setItemCount
 * must run after the configuration fields are set, because it copies them into a fresh
 * LineRenderer. Each draw packs the view edges, the enabled and error flags and the current text
 * into bounds and state objects and hands them to both renderers.
 */
package com.prisalin.app.android.view.input

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import yn.FragmentTransactionsDetailBinding
import yn.InputState
import com.prisalin.app.android.R
import yn.LineConfig
import yn.LineRenderer
import yn.Renderer
import yn.TextRenderer
import yn.dp

class InputView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatEditText(context, attributeSet, defStyle) {
    private var textRenderer: Renderer<InputState>
    /**
     * Assigned only in setItemCount, which the constructor calls, so it is set before the first
     * draw.
     */
    private lateinit var rendererLine: Renderer<InputState>
    private var itemCount: Int = 0
    private val activeColor: Int
    private val inactiveColor: Int
    private var errorColor: Int
    /**
     * Recorded by setError and read only when building the draw state.
     */
    private var hasError = false
    private val lineSpacing: Float
    private val itemSize: Float
    private val itemSpacing: Float
    private val style: InputStyle

    @ColorInt
    private val fillColor: Int

    @ColorInt
    private val filledColor: Int

    @ColorInt
    private val focusedColor: Int

    @ColorInt
    private val highlightColor: Int

    @ColorInt
    private val hintColor: Int

    @ColorInt
    private val labelColor: Int
    private val labelSize: Float
    private val hintSize: Float
    private val textSize: Float

    /**
     * The Boolean result of resolveAttribute is ignored, so an unresolved attribute returns
     * whatever data the new TypedValue holds.
     */
    private fun resolveThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }

    init {

        // defStyle is passed as the default style attribute; the array must stay open until the
        // last read below and is recycled at the end of the constructor.
        val styledAttrs = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.InputView,
            defStyle,
            0
        )
        // XML values win; otherwise the color comes from the current theme's matching attribute.
        activeColor = styledAttrs.getColor(
            R.styleable.InputView_activeColor,
            resolveThemeColor(context, R.attr.activeColor)
        )
        inactiveColor = styledAttrs.getColor(
            R.styleable.InputView_inactiveColor,
            resolveThemeColor(context, R.attr.inactiveColor)
        )
        errorColor = styledAttrs.getColor(R.styleable.InputView_errorColor, Color.RED)
        // getDimension returns pixels for XML values, but these fallbacks such as 10f are used
        // as-is and are not scaled by density.
        lineSpacing = styledAttrs.getDimension(R.styleable.InputView_lineSpacing, 10f)
        itemSize = styledAttrs.getDimension(R.styleable.InputView_itemSize, 30f)
        itemSpacing = styledAttrs.getDimension(R.styleable.InputView_itemSpacing, 10f)
        // Any integer other than 0 or 1 resolves to UNDERLINE through inputStyleOf.
        style =
            InputStyle.inputStyleOf(styledAttrs.getInt(R.styleable.InputView_inputStyle, InputStyle.UNDERLINE.inputStyle))

        fillColor = styledAttrs.getColor(R.styleable.InputView_fillColor, Color.TRANSPARENT)
        filledColor = styledAttrs.getColor(R.styleable.InputView_filledColor, Color.TRANSPARENT)
        focusedColor = styledAttrs.getColor(R.styleable.InputView_focusedColor, Color.TRANSPARENT)
        highlightColor =
            styledAttrs.getColor(R.styleable.InputView_highlightColor, Color.TRANSPARENT)
        hintColor =
            styledAttrs.getColor(R.styleable.InputView_hintTextColor, Color.TRANSPARENT)
        labelColor =
            styledAttrs.getColor(R.styleable.InputView_labelTextColor, Color.TRANSPARENT)
        labelSize = styledAttrs.getDimension(R.styleable.InputView_labelTextSize, 10f)
        hintSize = styledAttrs.getDimension(R.styleable.InputView_hintTextSize, 10f)
        textSize = styledAttrs.getDimension(R.styleable.InputView_textSize, 10f)
        super.setCursorVisible(true)
        setTextIsSelectable(false)
        isFocusable = true
        isFocusableInTouchMode = true
        // Clearing the will-not-draw flag makes sure onDraw is called.
        setWillNotDraw(false)
        // Must follow all the color and size assignments above, since LineConfig copies them; the
        // default is 4 items.
        setItemCount(styledAttrs.getInteger(R.styleable.InputView_itemCount, 4))
        // Built from the view's Editable, its paint and the text color at construction time, so a
        // text color set later does not reach this renderer.
        textRenderer = TextRenderer(
            text!!,
            paint,
            currentTextColor,
            Color.LTGRAY,
            itemSize,
            lineSpacing,
            itemSpacing
        )
        styledAttrs.recycle()
    }

    /**
     * super.onDraw is never called, so the standard EditText text and cursor drawing is replaced
     * by the two renderers; save and restore isolate any canvas changes they make.
     */
    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            canvas.save()
            // Bottom edge for drawing is the canvas height minus the bottom padding minus 10.dp.
            val heightBottom = canvas.height - getPaddingBottom() - 10.dp

            // top and right are this view's edges in its parent's coordinates, while the left edge
            // is the left padding.
            val bounds =
                FragmentTransactionsDetailBinding(
                    top,
                    right,
                    heightBottom,
                    paddingLeft,
                    style
                )
            val state = InputState(
                isEnabled,
                hasError,
                text.toString()
            )
            // Lines are drawn first so the text renderer paints on top of them.
            rendererLine.render(canvas, bounds, state)
            textRenderer.render(canvas, bounds, state)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        @Suppress("UNUSED_VARIABLE") val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Example: 4 items of size 30 with spacing 10 need 160px; at density 2 the 100dp floor is
        // 200px, so the view measures 200px wide.
        val width: Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            context.resources.displayMetrics
        )
        // Without an exact width, fit all items but never go below 100dp
        val measuredWidth = if (widthMode == MeasureSpec.EXACTLY) widthSize else (itemCount * itemSpacing + itemCount * itemSize).coerceAtLeast(
            width
        ).toInt()
        // The chosen width is forced as EXACTLY so the superclass keeps it, while the height spec
        // passes through unchanged.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                measuredWidth,
                MeasureSpec.EXACTLY
            ),
            heightMeasureSpec
        )
    }

    /**
     * Only the presence of an error is kept; the message is discarded, and since nothing is
     * invalidated the change shows on the next redraw.
     */
    override fun setError(error: CharSequence?) {
        hasError = error != null
    }

    /**
     * Replaces the line renderer using the current configuration; the text renderer is not
     * rebuilt, and because no new layout is requested the width from onMeasure changes only on the
     * next measure pass.
     */
    fun setItemCount(itemCount: Int) {
        this.itemCount = itemCount
        rendererLine = LineRenderer(itemCount, LineConfig(
            activeColor = activeColor,
            inactiveColor = inactiveColor,
            errorColor = errorColor,
            lineWidth = itemSize,
            lineHeight = lineSpacing,
            spacing = itemSpacing,
            fillColor = fillColor,
            filledColor = filledColor,
            focusedColor = focusedColor,
            highlightColor = highlightColor,
            hintColor = hintColor,
            labelColor = labelColor,
            labelSize = labelSize,
            hintSize = hintSize,
            textSize = textSize
        )
        )
        invalidate()
    }

}
