/*
 * Draws a horizontal row of equal rounded bars, each filled or empty, as a step progress
 * indicator. Colours, spacing and the starting counts come from XML attributes read in the
 * constructor, which also builds both paints and the step list. setSteps rebuilds the list and the
 * geometry, and onSizeChanged redoes the geometry for a new size. onDraw only reads the cached bar
 * width and vertical band.
 */
package com.prisalin.view_cash_back_progress

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class CashBackProgress(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    data class Step constructor(
        val filled: Boolean,
    )

    private var spacing: Float = 0F
    private var filledColor: Int = 0
    private lateinit var filledPaint: Paint
    private lateinit var holderPaint: Paint
    private var holderColor: Int = 0
    private var filledCount: Int = 0
    private var stepCount: Int = 0
    /**
     * Fixed at 8dp, it is both the corner radius and the bar thickness, since top and bottom sit
     * half of it above and below the centre.
     */
    private var cornerRadius: Float = 0F
    private var stepWidth: Float = 0f
    private var top: Float = 0f
    private var bottom: Float = 0f
    var items: List<Step> = emptyList()

    init {
        //Obtain the attributes from the markup
        readAttributes(attributeSet)
    }

    /**
     * Shares the width left after the gaps evenly between the bars: width 320 px, spacing 24 px
     * and 3 items give (320 - 48) / 3 ≈ 90.67 px per bar. The band is centred vertically, so
     * height 100 and cornerRadius 24 give top 38 and bottom 62.
     */
    private fun layoutSteps(width: Int, height: Int) {
        val totalWidth = width - (spacing * (items.size - 1))
        stepWidth = totalWidth / (items.size.takeIf { it > 0 } ?: 0)
        val halfHeight = (height / 2).toFloat()
        top = halfHeight - cornerRadius / 2F
        bottom = halfHeight + cornerRadius / 2F
    }

    private fun paintFor(filled: Boolean) = if (filled) filledPaint else holderPaint

    private fun readAttributes(attributeSet: AttributeSet?) {
        val attributes: TypedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.CashBackProgressAttrs)
        filledColor = attributes.getColor(
            R.styleable.CashBackProgressAttrs_cbp_filledColor, Color.GREEN
        )
        holderColor = attributes.getColor(
            R.styleable.CashBackProgressAttrs_cbp_holderColor, Color.GRAY
        )
        spacing = attributes.getDimension(
            R.styleable.CashBackProgressAttrs_cbp_spacing,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f,
                context.resources.displayMetrics
            )
        )
        stepCount =
            attributes.getInteger(R.styleable.CashBackProgressAttrs_cbp_stepCount, 0)
        filledCount =
            attributes.getInteger(R.styleable.CashBackProgressAttrs_cbp_filledCount, 0)
        attributes.recycle()
        // Clears the will-not-draw flag so onDraw runs.
        setWillNotDraw(false)

        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f,
            context.resources.displayMetrics
        )

        filledPaint = Paint().apply {
            color = filledColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        holderPaint = Paint().apply {
            color = holderColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        // Runs after both paints exist; width and height are still 0 here, so onSizeChanged redoes
        // the layout once the view has a size.
        setSteps(stepCount, filledCount)
    }

    fun setSteps(stepCount: Int, filledCount: Int) {
        this.stepCount = stepCount
        this.filledCount = filledCount
        // The last filledCount bars are filled: 5 steps with 2 filled marks indices 3 and 4, and a
        // filledCount at or above stepCount fills them all.
        items = (0 until stepCount).map { index -> Step(index >= (stepCount - filledCount)) }
        layoutSteps(width, height)
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        // Bar i starts at i * (stepWidth + spacing), so with the numbers above the second bar
        // spans 114.67 to 205.33 px.
        items.forEachIndexed { index, item ->
            val rectangle = RectF(
                index * stepWidth + index * spacing,
                top,
                index * stepWidth + index * spacing + stepWidth,
                bottom
            )
            canvas?.drawRoundRect(
                rectangle,
                cornerRadius,
                cornerRadius,
                paintFor(item.filled)
            )
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        layoutSteps(width, height)
    }
}
