/*
 * Draws a filled arc segment across the lower part of the view and, when an icon attribute is set,
 * overlays that icon recolored to onPrimary. The icon is centered horizontally near the bottom
 * edge. The icon is rasterized to a bitmap once in init, the tint attribute colors only the arc,
 * and onDraw reads these prepared fields on each pass.
 */
package com.prisalin.design_system

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.prisalin.app.android.R
import core.common.ui.extensions.px

class DigiPictureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var drawable: Drawable? = null
    private var iconTint: Int? = null

    private var fillPaint: Paint
    /**
     * Stays uninitialized when no icon is set, and onDraw then draws only the arc.
     */
    private lateinit var bitmap: Bitmap
    private var bitmapPaint: Paint
    private var horizontalInset: Float = 0f
    private var bottomInset: Float = 0f

    /**
     * Rasterizes at the drawable's intrinsic size. Bitmap.createBitmap throws for non-positive
     * sizes, so a drawable that reports no intrinsic size cannot be used.
     */
    private fun Drawable.toBitmap(): Bitmap {
        val bitmap =
            Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        return bitmap
    }

    init {

        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.DigiPictureView, defStyleAttr, 0
        )
        // Makes sure onDraw is called for this view.
        this.setWillNotDraw(false)

        val iconResId = typedArray.getResourceId(R.styleable.DigiPictureView_icon, -1)
        this.drawable = if (iconResId != -1) ContextCompat.getDrawable(context, iconResId) else null

        // Holds a color resource id, resolved at the fillPaint setup; without it the paint keeps
        // its default color.
        val tintColor = typedArray.getResourceId(R.styleable.DigiPictureView_tint, -1)
        this.iconTint = if (tintColor != -1) tintColor else null
        drawable?.let {
            bitmap = it.toBitmap()
        }

        fillPaint = Paint().apply {
            iconTint?.let { color = ContextCompat.getColor(context, it) }
            isAntiAlias = true
        }

        horizontalInset = context.px(8)
        bottomInset = context.px(16)

        bitmapPaint = Paint().apply {
            // SRC_IN keeps the icon's alpha and replaces its colors with onPrimary.
            colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.onPrimary),
                PorterDuff.Mode.SRC_IN
            )
            isAntiAlias = true
        }

        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Angles run clockwise from the positive x axis, so the 20° to 160° sweep covers the lower
        // side. With useCenter false and the paint's default fill style, the area between the arc
        // and its chord is filled.
        canvas?.drawArc(
            RectF(
                0f,
                0f,
                width.toFloat(),
                height.toFloat()
            ),
            20f,
            140f,
            false,
            fillPaint
        )

        // Used as the source rectangle: the whole bitmap.
        var destRect: Rect
        if (::bitmap.isInitialized) canvas?.let {
            destRect = Rect(
                0,
                0,
                bitmap.width,
                bitmap.height
            )
            // The target is a square 2 × horizontalInset wide, centered at (width / 2, height -
            // bottomInset). If px(8) gives 24 and px(16) gives 48, a 200 × 120 view yields left
            // 76, top 48, right 124, bottom 96.
            it.drawBitmap(
                bitmap,
                destRect,
                RectF(
                    (width / 2) - horizontalInset,
                    height - bottomInset - horizontalInset,
                    (width / 2) + horizontalInset,
                    height - bottomInset + horizontalInset
                ), bitmapPaint
            )
        }
    }
}
