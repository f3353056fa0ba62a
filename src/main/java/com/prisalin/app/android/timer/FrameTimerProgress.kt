/*
 * Draws a circular progress arc on top of a FrameLayout. Colors come from the FrameTimerProgress
 * styleable at inflation, and the stroke width and inset are fixed at 2dp and 4dp. setProgress
 * stores the values and recomputes the arc bounds, and onDraw turns progress over maxProgress into
 * a sweep angle. setProgress reads the current width and height, so it must run after layout;
 * until then the arc rectangle is empty.
 */
package com.prisalin.app.android.timer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import com.prisalin.app.android.R
import kotlin.math.min

/***
 * this class draw custom arc per frame each frame of this must be set for ui type
 * */
class FrameTimerProgress(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var paint: Paint
    private var arcRect = RectF()
    private var strokeWidth = 0f
    private var padding = 0f
    private var progress = 0f
    private var maxProgress = 0f
    private var strokeColor = Color.WHITE
    private var secondaryColor = Color.WHITE

    init {
        initialize(attrs)
    }

    fun initialize(attrs: AttributeSet?) {
        paint = Paint()
        // ViewGroups skip onDraw by default, so without this call the arc would never be drawn.
        setWillNotDraw(false)
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics)
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FrameTimerProgress)
            // White is used when the attribute is unset.
            strokeColor = typedArray.getColor(R.styleable.FrameTimerProgress_strokeColor, Color.WHITE)
            secondaryColor = typedArray.getColor(R.styleable.FrameTimerProgress_secondaryColor, Color.WHITE)
            typedArray.recycle()
        }
    }

    fun setProgress(progress: Float, maxProgress: Float) {
        this.progress = progress
        this.maxProgress = maxProgress
        val width = min(width, height).toFloat()
        // The side of the square is the smaller dimension, which keeps the arc circular: a 100x80
        // px view with an 8 px inset gives bounds 8 to 72 on both axes.
        arcRect = RectF(+padding, +padding, width - padding, width - padding)
        // With a zero maximum, progress and bounds are still stored, but no redraw is requested.
        if (maxProgress == 0f) return
        invalidate()
    }

    // draw custom arc
    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            // Progress 15 of 60 gives a 90 degree sweep, starting at the 3 o'clock position and
            // running clockwise.
            val sweepAngle = 360f * (progress / maxProgress)
            paint.apply {
                style = Paint.Style.STROKE
                strokeWidth = this@FrameTimerProgress.strokeWidth
                color = strokeColor
                isAntiAlias = true
            }
            drawArc(arcRect, 0f, sweepAngle, false, paint)
        }
        super.onDraw(canvas)
    }

}
