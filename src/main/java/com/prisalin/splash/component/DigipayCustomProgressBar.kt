/*
 * Draws an indeterminate circular spinner: a full ring shaded by a sweep gradient that fades from
 * transparent to the progress colour, with a filled dot at the opaque end. A repeating animator
 * writes currentAngle and invalidates the view on each update, and onDraw rotates both the
 * gradient and the dot by that angle. The animation starts when the view is attached to a window
 * and is cancelled when it is detached.
 */
package com.prisalin.splash.component

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import design.R

class DigipayCustomProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val arcColor: Int = ContextCompat.getColor(context, R.color.progress)
    /**
     * The stroke is 3dp in pixels, for example 6px at density 2. It also sets how far the ring is
     * inset and how big the dot is.
     */
    private val strokeWidth: Float = 3 * resources.displayMetrics.density

    private val arcPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@DigipayCustomProgressBar.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    private val indicatorPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = arcColor
    }

    private var currentAngle = 0f
    private var animator: ValueAnimator? = null

    private fun startAnimation() {
        // The four values are spread evenly over 900ms, so the three 300ms segments cover 90, 210
        // and 60 degrees: slow, then fast, then slow. Ending at 360 matches the start at 0, so
        // each repeat continues without a visible jump.
        animator = ValueAnimator.ofFloat(0f, 90f, 300f, 360f).apply {
            duration = 900
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener(::updateAngle)
            start()
        }
    }

    private fun updateAngle(animation: ValueAnimator) {
        currentAngle = animation.animatedValue as Float
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        // The stroke is centred on the path, so subtracting its width keeps it inside the view. At
        // 64px wide with a 6px stroke, the radius is 29 and the ring spans 26 to 32px from the
        // centre.
        val size = minOf(width, height) - strokeWidth
        val radius = size / 2
        val cx = width / 2
        val cy = height / 2

        val sweepGradient = SweepGradient(cx, cy, intArrayOf(Color.TRANSPARENT, arcColor), floatArrayOf(0f, 1f))
        // SweepGradient starts at 3 o'clock, so the -90 moves its start to 12 o'clock before
        // currentAngle turns it. This puts the full colour just behind the dot drawn below.
        val matrix = Matrix().apply { postRotate(currentAngle - 90, cx, cy) }
        sweepGradient.setLocalMatrix(matrix)
        arcPaint.shader = sweepGradient

        canvas.drawArc(RectF(cx - radius, cy - radius, cx + radius, cy + radius), 0f, 360f, false, arcPaint)

        // Dot at the head of the rotating gradient
        canvas.save()
        canvas.rotate(currentAngle, cx, cy)
        canvas.drawCircle(cx, cy - radius, strokeWidth / 1.5f, indicatorPaint)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredSize = (32 * resources.displayMetrics.density).toInt()
        val width = resolveSize(desiredSize, widthMeasureSpec)
        val height = resolveSize(desiredSize, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
