/*
 * Draws a skeleton loading placeholder: a faint grey fill with a moving highlight band, covered by
 * an opaque white overlay that leaves only placeholder shapes uncovered. The XML attribute read in
 * init picks one of four shape layouts. On each size change, the matching alpha mask is built for
 * the view width, tiled down the full height and turned into the cached overlay. An infinite
 * ValueAnimator, started and cancelled by visibility changes, sweeps a horizontal LinearGradient
 * across the view and invalidates every frame. onDraw layers base colour, gradient and overlay in
 * that order; detaching recycles the overlay, and onAttachedToWindow rebuilds it when the size is
 * already known.
 */
package com.prisalin.skeleton

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.view.ViewCompat

import com.prisalin.app.android.R

@Suppress("RedundantCompanion", "SpellCheckingInspection")
class ListShimmerView(context: Context, attrs: AttributeSet) : View(context, attrs), ValueAnimator.AnimatorUpdateListener {

    /**
     * Converts dp and sp counts to pixels for given display metrics; the companion reaches the
     * private converters through an instance passed in.
     */
    private class Dimens {
        // 1 = TypedValue.COMPLEX_UNIT_DIP
        private fun toDpPx(displayMetrix: DisplayMetrics, dp: Int): Float {
            return TypedValue.applyDimension(1, dp.toFloat(), displayMetrix)
        }

        // 2 = TypedValue.COMPLEX_UNIT_SP
        private fun toSpPx(displayMetrics: DisplayMetrics, sp: Int): Float {
            return TypedValue.applyDimension(2, sp.toFloat(), displayMetrics)
        }

        companion object {
            fun sp(d: Dimens, displayMetrics: DisplayMetrics, sp: Int): Float{
                return d.toSpPx(displayMetrics, sp)
            }

            fun dp(d: Dimens, displayMetrix: DisplayMetrics, dp: Int): Float{
                return d.toDpPx(displayMetrix, dp)
            }
        }
    }

    companion object {
        @Suppress("PrivatePropertyName")
        private val dimens = Dimens()
    }

    /**
     * Both colours are the same grey; the highlight has alpha 50 against the base's 12, so it
     * reads about four times as strong.
     */
    private val highlightColor = Color.argb(50, 170, 170, 170)
    private val baseColor = Color.argb(12, 170, 170, 170)

    /**
     * All sizes are fixed at construction; lineHeight and blockHeight follow the sp scale, the
     * rest follow dp. At density and font scale 1 these are 16, 16, 8, 15, 64 and 40 px.
     */
    private val startMargin = Dimens.dp(dimens, context.resources.displayMetrics, 16)
    private val topMargin = Dimens.dp(dimens, context.resources.displayMetrics, 16)
    private val bottomPadding = Dimens.dp(dimens, context.resources.displayMetrics, 8)
    private val lineHeight = Dimens.sp(dimens, context.resources.displayMetrics, 15)
    private val blockHeight = Dimens.sp(dimens, context.resources.displayMetrics, 64)
    private val rowHeight = Dimens.dp(dimens, context.resources.displayMetrics, 40)

    private val cornerRadius = Dimens.dp(dimens, context.resources.displayMetrics, 2)

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * White overlay with transparent holes; null until the view first has a positive size, and
     * again after detach.
     */
    private var cached: Bitmap? = null
    /**
     * Layout selector read from XML in init; 0 and any value outside 1 to 3 give the text block
     * layout.
     */
    private var type: Int = 0

    private val gradientColors = intArrayOf(
        baseColor, highlightColor, baseColor
    )

    /**
     * The gradient is one view width wide and starts at value times width, so its highlight sits
     * at (value + 0.5) times width. It crosses the view only for values -0.5 to 0.5, about 500 ms
     * of each 1500 ms cycle; the rest of the cycle shows only the clamped base colour.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(-1f, 2f).apply {
        duration = 1500
        interpolator = LinearInterpolator()
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(this@ListShimmerView)
    }

    // The style bitmaps are opaque alpha masks with transparent holes where the placeholder shapes are.
    private fun applyBarStyle(width: Int): Bitmap {
        // One lineHeight bar with a top margin above and below; at density 1 the mask is 47 px
        // tall.
        val cache = Bitmap.createBitmap(
            width,
            (lineHeight + 2 * topMargin).toInt(),
            Bitmap.Config.ALPHA_8
        )

        val canvas = Canvas(cache)
        canvas.drawColor(Color.argb(255, 0, 0, 0))

        // Under DST_IN, drawing with an alpha 0 paint multiplies the black mask's alpha by 0
        // inside the shape only, which cuts the hole and leaves the rest opaque.
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.argb(0, 0, 0, 0)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        val rectangle = RectF(
            startMargin,
            topMargin,
            getWidth() - startMargin, topMargin + lineHeight
        )
        canvas.drawRoundRect(rectangle, cornerRadius, cornerRadius, paint)

        return cache
    }

    private fun applyTextBlockStyle(width: Int): Bitmap {
        var y: Float
        // Three lines and four margins, for example 3×15 + 4×16 = 109 px at density 1.
        val cache = Bitmap.createBitmap(width, computeBitmapHeight(3), Bitmap.Config.ALPHA_8)

        val canvas = Canvas(cache)
        canvas.drawColor(Color.argb(255, 0, 0, 0))

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.argb(0, 0, 0, 0)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        // Square of rowHeight side at the right edge; the text lines stop one further startMargin
        // to its left.
        val rect = RectF(
            getWidth() - startMargin - rowHeight, topMargin,
            getWidth() - startMargin, topMargin + rowHeight
        )

        var left = startMargin
        // At width 400 and density 1, right = 400 − 16 − 40 − 16 = 328, so text spans x 16 to 328
        // and the square spans 344 to 384.
        var right = canvas.width - startMargin - (rect.right - rect.left) - startMargin
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // The first row has two bars: 20% of the text width from the left (16 to 78.4) and 50%
        // ending at right (172 to 328).
        rect.set(left, topMargin, left + (right-left)*0.2f, topMargin + lineHeight)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        rect.set(right - (right-left)*0.5f, topMargin, right, topMargin + lineHeight)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // Each pass places a full-width line one margin below the previous rect, giving y 47 to 62
        // and 78 to 93; the last bottom plus a margin equals the 109 px height.
        for (c in 2 downTo 1) {
            y = rect.bottom + topMargin
            rect.set(left, y, right, y + lineHeight)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }

        return cache
    }

    private fun applyCardStyle(width: Int): Bitmap {
        val cache = Bitmap.createBitmap(
            width,
            (blockHeight + 2 * bottomPadding).toInt(),
            Bitmap.Config.ALPHA_8
        )

        val canvas = Canvas(cache)
        canvas.drawColor(Color.argb(255, 0, 0, 0))

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.argb(0, 0, 0, 0)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        // The mask height is blockHeight + 16 dp and the hole ends at topMargin + blockHeight, the
        // same value, so the card touches the tile's bottom and stacked cards are separated only
        // by the top margin.
        val rectangle = RectF(
            startMargin,
            topMargin,
            getWidth() - startMargin, topMargin + blockHeight
        )
        canvas.drawRoundRect(rectangle, cornerRadius, cornerRadius, paint)

        return cache
    }

    private fun applyGridStyle(width: Int): Bitmap {
        val spacing = Dimens.dp(dimens, context.resources.displayMetrics, 4)

        // At width 400 and density 1: spacing 4, colWidth 194, headerWidth 388 and miniHeight
        // about 129.3.
        val colWidth = ((getWidth() - (3f * spacing)) / 2)
        val headerWidth = 2f * colWidth
        val miniHeight = headerWidth/3f

        // Four margins around a label row, the tile row and a second label row; 64 + 30 + 129.3
        // gives 223 px after truncation.
        val totalHeight = 4f * topMargin + lineHeight * 2f + miniHeight

        val cache = Bitmap.createBitmap(width, totalHeight.toInt(), Bitmap.Config.ALPHA_8)

        val canvas = Canvas(cache)
        canvas.drawColor(Color.argb(255, 0, 0, 0))

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.argb(0, 0, 0, 0)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        // Top label covering the right 40% of the width less spacing: x 236 to 396 at width 400.
        var rectangle = RectF(
            (getWidth() - spacing - 0.4 * getWidth()).toFloat(), topMargin,
            getWidth() - spacing, topMargin + lineHeight
        )
        canvas.drawRoundRect(rectangle, cornerRadius, cornerRadius, paint)

        // Right tile x 202 to 396 at width 400.
        rectangle = RectF(
            getWidth() - spacing - colWidth, topMargin + lineHeight + topMargin,
            getWidth() - spacing, topMargin + lineHeight + topMargin + miniHeight
        )
        canvas.drawRoundRect(rectangle, cornerRadius, cornerRadius, paint)

        // Left edge works out to spacing, since headerWidth is width − 3 × spacing; at width 400
        // the tile spans 4 to 194, leaving an 8 px gap.
        rectangle = RectF(
            getWidth() - 2*spacing - headerWidth, topMargin + lineHeight + topMargin,
            getWidth() - 3*spacing - colWidth, topMargin + lineHeight + topMargin + miniHeight
        )
        canvas.drawRoundRect(rectangle, cornerRadius, cornerRadius, paint)

        // Bottom labels are each 20% of the width, right-aligned under their tiles: x 316 to 396,
        // then 110 to 194.
        rectangle = RectF(
            (getWidth() - spacing - 0.2 * getWidth()).toFloat(), totalHeight - topMargin - lineHeight,
            getWidth() - spacing, totalHeight - topMargin
        )
        canvas.drawRoundRect(rectangle, cornerRadius, cornerRadius, paint)

        rectangle = RectF(
            (getWidth() - 3*spacing - colWidth - spacing - 0.2 * getWidth()).toFloat(), totalHeight - topMargin - lineHeight,
            getWidth() - 3*spacing - colWidth, totalHeight - topMargin
        )
        canvas.drawRoundRect(rectangle, cornerRadius, cornerRadius, paint)

        return cache
    }

    /**
     * Gives n line heights plus n + 1 margins.
     */
    private fun computeBitmapHeight(length: Int): Int{
        return (length * lineHeight + topMargin *(length + 1)).toInt()
    }

    private fun buildBitmap(width: Int): Bitmap {
        return when (type) {
            1 -> applyGridStyle(width)
            2 -> applyBarStyle(width)
            3 -> applyCardStyle(width)
            else -> applyTextBlockStyle(width)
        }
    }

    private fun assignDrawingAttributes(attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ListShimmerView,
            0,
            0
        )

        // The finally recycles the TypedArray even if reading the integer throws.
        try {
            type = typedArray.getInteger(R.styleable.ListShimmerView_type, 0)
        } finally {
            typedArray.recycle()
        }
    }

    // Tiles the style mask over the whole view and turns it into a white overlay with holes.
    private fun buildShimmerBitmap(width: Int, height: Int){
        val cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cache)

        val bitmap = buildBitmap(width)

        var top = 0
        // The do-while draws at least one tile; the last tile may be clipped at the bottom, as
        // with a 47 px mask in a 300 px view, where tiles start at 0, 47 … 282.
        do {
            canvas.drawBitmap(bitmap, 0f, top.toFloat(), bitmapPaint)
            top += bitmap.height
        } while (top < canvas.height)

        // SRC_IN keeps the tiled alpha and replaces the colour, so mask areas become opaque white
        // and holes stay transparent.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN)

        cached = cache
    }

    private fun updateShimmerAnimation(width: Float, progression: Float){
        // A new shader is made each frame; CLAMP fills the area outside the gradient span with the
        // base colour at either end.
        val gradientShader = LinearGradient(
            progression * width, 0f,
            progression * width + width, 0f,
            gradientColors,
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )

        shimmerPaint.shader = gradientShader
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // After detach, further frames cancel the animator instead of drawing.
        if (ViewCompat.isAttachedToWindow(this)) {
            val shift = valueAnimator.animatedValue as Float
            updateShimmerAnimation(getWidth().toFloat(), shift)
            invalidate()
        } else {
            animator?.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The overlay is released here and rebuilt by onAttachedToWindow or the next size change.
        if (cached != null) cached?.recycle()
        cached = null
        animator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching without a size change fires no onSizeChanged, so the overlay is rebuilt here
        // once the view has a size.
        if (cached == null && getWidth() > 0 && getHeight() > 0)
            buildShimmerBitmap(getWidth(), getHeight())
    }

    override fun onDraw(canvas: Canvas) {
        // The gradient is painted over the base fill and under the overlay, so it shows only
        // through the holes, or everywhere while cached is null.
        canvas.drawColor(baseColor)
        canvas.drawRect(0f, 0f, getWidth().toFloat(), getHeight().toFloat(), shimmerPaint)
        if (cached != null) {
            canvas.drawBitmap(cached!!, 0f, 0f, bitmapPaint)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Progression -1 places the gradient wholly left of the view, so only the base colour
        // shows until the next animation frame.
        updateShimmerAnimation(width.toFloat(), -1f)
        if(height > 0 && width > 0)
            buildShimmerBitmap(width, height)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // May be called from the superclass constructor, before the animator is assigned.
        when (visibility) {
            VISIBLE -> animator?.start()
            INVISIBLE, GONE -> animator?.cancel()
        }
    }

    init {
        assignDrawingAttributes(attrs)
    }
}
