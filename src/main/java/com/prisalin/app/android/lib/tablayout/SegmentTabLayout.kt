package com.prisalin.app.android.lib.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * The selectors' segment tabs (operator, vehicle type): the library's SegmentTabLayout, with a border
 * round the selected tab's indicator and an optional icon beside each tab's title.
 */
open class SegmentTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.flyco.tablayout.SegmentTabLayout(context, attrs) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
    }
    private val border = RectF()

    init {
        setWillNotDraw(false)
    }

    /** The border's colour round the selected tab's indicator (transparent: none). */
    fun setIndicatorBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    /** The tabs' titles, each with its icon before the title when [icons] are given. */
    fun setTabData(titles: Array<String>, icons: Array<Drawable>?) {
        setTabData(titles)
        icons?.forEachIndexed { i, icon ->
            if (i < tabCount) getTitleView(i).setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (borderPaint.color == Color.TRANSPARENT || tabCount == 0 || currentTab !in 0 until tabCount) return
        val tab = getTitleView(currentTab).parent as? View ?: return
        val container = tab.parent as? View ?: return
        border.set(
            container.left + tab.left + indicatorMarginLeft, indicatorMarginTop,
            container.left + tab.right - indicatorMarginRight, height - indicatorMarginBottom
        )
        canvas.drawRoundRect(border, indicatorCornerRadius, indicatorCornerRadius, borderPaint)
    }
}
