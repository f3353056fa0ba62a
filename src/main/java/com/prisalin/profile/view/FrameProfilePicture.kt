/*
 * Draws a filled circular segment across the bottom of its bounds, with a tinted camera icon
 * centred inside it. setupResources runs from init and builds the paints, the icon bitmap and the
 * dp sizes once. onDraw only reads them, so they must exist before the first draw.
 */
package com.prisalin.profile.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import androidx.core.graphics.drawable.toBitmap
import com.prisalin.app.android.R

import designkit.DensityUtil

class FrameProfilePicture(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private lateinit var arcPaint: Paint
    private lateinit var iconPaint: Paint
    private lateinit var bitmap: Bitmap
    private var iconHalfSize = 0f
    private var iconBottomOffset = 0f

    init {
        setupResources()
    }

    fun setupResources() {
        setWillNotDraw(false)
        // The drawable is rasterized once at its own size, and onDraw scales it into the icon box.
        bitmap = ContextCompat.getDrawable(context, R.drawable.ic_camera)!!.toBitmap()

        val style = Paint()
        style.color = ContextCompat.getColor(context!!, R.color.black_50)
        style.isAntiAlias = true
        arcPaint = style

        iconHalfSize = (DensityUtil.dpToPx(context, 8))
        iconBottomOffset = DensityUtil.dpToPx(context, 16)

        val bmpStyle = Paint()
        // SRC_IN keeps the icon's shape and alpha but paints every visible pixel in white_900.
        bmpStyle.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(this.context, R.color.white_900),
            PorterDuff.Mode.SRC_IN
        )
        bmpStyle.isAntiAlias = true
        iconPaint = bmpStyle
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas != null) {
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // Angles run clockwise from the right, so starting at 20° and sweeping 140° covers the
            // lower part of the oval. With useCenter false, the fill closes along the chord.
            canvas.drawArc(rect, 20.0f, 140.0f, false, arcPaint)
        }
        if (canvas != null) {
            val bitmapRect = Rect(0, 0, bitmap.width, bitmap.height)
            // The icon box is a 16dp square, centred horizontally, with its centre 16dp above the
            // bottom edge. At density 2 in a 200px-tall view, it runs from y 152 to y 184.
            val arcIcon = RectF(
                width / 2 - iconHalfSize,
                height.toFloat() - iconBottomOffset - iconHalfSize,
                width / 2 + iconHalfSize,
                height.toFloat() - iconBottomOffset + iconHalfSize
            )
            canvas.drawBitmap(bitmap, bitmapRect, arcIcon, iconPaint)
        }
    }
}
