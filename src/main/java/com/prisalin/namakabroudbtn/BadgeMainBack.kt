/*
 * Draws a rounded-rectangle fill and border behind the text of an AppCompatTextView. onSizeChanged
 * recomputes one shared rectangle from the view size. onDraw paints the fill and then the border
 * into that rectangle, and the text is drawn on top last.
 */
package com.prisalin.namakabroudbtn

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

class BadgeMainBack : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * One dp converted to pixels. It is the border thickness and also how far the drawing
     * rectangle is inset from each edge.
     */
    private var strokeWidth: Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
    /**
     * A 4dp radius in pixels, used for both the x and y corner radii of the fill and the border.
     */
    private var cornerRadius: Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)
    private var fillPaint: Paint? = Paint().apply {
        isAntiAlias = true
    }
    /**
     * Stroke-only paint. Its stroke is centred on the rectangle's edge, so the rectangle must be
     * inset to keep the border inside the view.
     */
    private var strokePaint: Paint? = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = this@BadgeMainBack.strokeWidth
    }
    /**
     * Stays null until the first size change, so nothing is drawn behind the text before layout.
     */
    private var bounds: RectF? = null

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            // The fill is drawn before the stroke so the border lies over the fill's edge.
            fillPaint?.let { paint ->
                bounds?.let { rect -> drawRoundRect(rect, cornerRadius, cornerRadius, paint) }
            }
            strokePaint?.let { paint ->
                bounds?.let { rect -> drawRoundRect(rect, cornerRadius, cornerRadius, paint) }
            }
        }

        // The text is drawn after the shapes so it appears on top of them.
        super.onDraw(canvas)
    }

    /**
     * Example: at density 2, a 100x40 view with a 2px stroke gets bounds (2, 2, 98, 38).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Inset by the stroke width so the border is not clipped
        bounds = RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
    }
}
