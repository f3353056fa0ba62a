/*
 * Custom View that paints a filled arc segment across its lower part and a camera bitmap tinted
 * with white_900 centred above the bottom edge. The paints, the bitmap and the dp sizes are all
 * prepared once by init() while the view is being constructed, and onDraw only reads them.
 */
package com.prisalin.app.android.ui.profile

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
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.bill.others.BitmapLoader
import app.common.ui.extensions.AppSettingsNavigator

class FrameProfilePicture(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private var iconPadding = 0f
    private var iconBottomMargin = 0f
    private lateinit var arcPaint: Paint
    private lateinit var bitmap: Bitmap
    private lateinit var iconPaint: Paint

    fun init() {
        setWillNotDraw(false)

        // The !! throws during construction if the loader returns null.
        bitmap = BitmapLoader.load(context, R.drawable.ic_camera)!!
        arcPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.black_50)
            isAntiAlias = true
        }
        iconPadding = AppSettingsNavigator.dpToPx(context, 8)
        iconBottomMargin = AppSettingsNavigator.dpToPx(context, 16)
        iconPaint = Paint().apply {
            // SRC_IN replaces the colour of every drawn pixel but keeps its alpha, so the icon
            // keeps its shape and takes a solid tint.
            colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white_900), PorterDuff.Mode.SRC_IN)
            isAntiAlias = true
        }
    }

    /**
     * This runs inside the constructor, so the lateinit fields are set before the first onDraw.
     */
    init {
        init()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The angles run clockwise from 3 o'clock, so 20° to 160° covers the bottom. Because
        // useCenter is false, the fill is the segment between the chord and the arc.
        canvas?.drawArc(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            20f,
            140f,
            false,
            arcPaint
        )
        // The camera icon is centred horizontally, near the bottom edge of the view
        canvas?.drawBitmap(
            bitmap,
            Rect(0, 0, bitmap.width, bitmap.height),
            RectF(
                (width / 2) - iconPadding,
                height - iconBottomMargin - iconPadding,
                (width / 2) + iconPadding,
                height - iconBottomMargin + iconPadding
            ),
            iconPaint
        )
    }
}
