/*
 * Draws a ticket-shaped outline behind a LinearLayout's children: a rounded rectangle with two
 * semicircular notches cut into opposite edges at a split point, a dashed line joining the
 * notches, and optional fills for the parts before and after the split. Styled attributes are read
 * once at construction. onSizeChanged then turns the current size, orientation and first child's
 * measured size into Path and Paint objects held in fields, and onDraw only paints those cached
 * objects. Nothing is drawn until the first size change has built the paths. Vertical orientation
 * puts the notches on the left and right edges; horizontal puts them on the top and bottom.
 */
package com.prisalin.view_ticket_background

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * The only constructor takes a non-null AttributeSet, so construction needs one, as XML inflation
 * supplies.
 */
class LinearLayoutTicketBackground(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Path fields stay null until onSizeChanged. backgroundPath and sidePath, with their paints,
     * are set only when the matching fill color is not transparent.
     */
    private var backgroundPath: Path? = null
    private var borderPath: Path? = null

    private var borderPaint: Paint? = null
    private var backgroundFillPaint: Paint? = null
    private var sidePath: Path? = null
    private var sideFillPaint: Paint? = null
    private var dashedPath: Path? = null
    private var dashedPaint: Paint? = null

    /**
     * borderWidth also sets inset (half the stroke) and the width of the dashed line.
     */
    private var borderWidth = 1f
    private var backgroundFillColor: Int = 0
    private var sideFillColor: Int = 0

    private var borderColor = Color.BLACK
    private var cornerRadius = 0f
    private var innerMargin = 0f
    /**
     * A value of 1 keeps splitRatio as the first section's share; any other value uses 1 -
     * splitRatio, which mirrors the split.
     */
    private var splitMode = 1
    /**
     * A value of 0 means the ratio is derived from the children on the first size change. The
     * derived value is written back here, so later resizes reuse it instead of recomputing it.
     */
    private var splitRatio = 0f
    private var dashLength = 2f

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, com.prisalin.R.styleable.LinearLayoutTicketBackground)
        borderColor = typedArray.getColor(com.prisalin.R.styleable.LinearLayoutTicketBackground_bordertColorTicket, Color.BLACK)
        splitRatio = typedArray.getFloat(com.prisalin.R.styleable.LinearLayoutTicketBackground_splitRatio, 0f)
        // Unlike the other dimension fallbacks, this 2 is not converted from dp, so it is 2 pixels
        // on every density.
        dashLength = typedArray.getDimension(com.prisalin.R.styleable.LinearLayoutTicketBackground_dashLength, 2f)
        // The 1dp, 8dp and 4dp fallbacks are converted with the current display metrics, so all
        // the geometry works in pixels.
        borderWidth = typedArray.getDimension(com.prisalin.R.styleable.LinearLayoutTicketBackground_borderTickeWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics))
        splitMode = typedArray.getInt(com.prisalin.R.styleable.LinearLayoutTicketBackground_splitMode, 1)
        backgroundFillColor = typedArray.getColor(com.prisalin.R.styleable.LinearLayoutTicketBackground_backgroundFillColor, Color.TRANSPARENT)
        sideFillColor = typedArray.getColor(com.prisalin.R.styleable.LinearLayoutTicketBackground_sideFillColor, Color.TRANSPARENT)
        cornerRadius = typedArray.getDimension(com.prisalin.R.styleable.LinearLayoutTicketBackground_cornerRadius, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics))
        innerMargin = typedArray.getDimension(com.prisalin.R.styleable.LinearLayoutTicketBackground_innerMargin, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics))
        typedArray.recycle()
        // ViewGroups skip onDraw by default. Clearing this flag makes onDraw run so the ticket
        // shape appears.
        setWillNotDraw(false)
    }

    /**
     * Only stores the color and requests a redraw. Paints that are already built keep their old
     * color until onSizeChanged rebuilds them, so setBorderColorTicket also updates them.
     */
    private fun setBorderColor(color: Int) {
        borderColor = color
        invalidate()
    }

    /**
     * Fills are drawn first and strokes over them, so the border and dashed line stay visible on
     * top of the fill edges. Each part is skipped while its paint is null, which happens before
     * the first size change or when its fill color is transparent.
     */
    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            // backgroundPath is set together with backgroundFillPaint, so a non-null paint means
            // the path exists. The same holds for sidePath and sideFillPaint.
            if (backgroundFillPaint != null)
                canvas.drawPath(backgroundPath!!, backgroundFillPaint!!)
            if (sideFillPaint != null)
                canvas.drawPath(sidePath!!, sideFillPaint!!)
            if (borderPaint != null && borderPath != null)
                canvas.drawPath(borderPath!!, borderPaint!!)
            if (dashedPaint != null && dashedPath != null)
                canvas.drawPath(dashedPath!!, dashedPaint!!)
        }
    }

    /**
     * Rebuilds every path and paint from the new size. Fills are created only for non-transparent
     * colors, and a fill, once created, persists across later calls.
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        val cornerRadius = cornerRadius
        // The stroke is centered on the path, so shifting every coordinate inward by half the
        // border width keeps the whole stroke inside the view bounds.
        val inset = borderWidth / 2

        // Without a configured ratio, split at the end of the first of two children
        if (splitRatio == 0f) {
            // Only a layout with exactly two children gets a derived ratio. Any other child count
            // falls back to 1, which puts the split at the far end.
            splitRatio = if (childCount == 2) {
                if (orientation == VERTICAL) {
                    // Example, vertical: height 200, borderWidth 1 (inset 0.5), cornerRadius 8,
                    // innerMargin 4, and a first child 80 tall with no margins. Then 80 - 0.5 - 12
                    // = 67.5, and dividing by the usable span 200 - 16 - 8 - 1 = 175 gives about
                    // 0.386. Fed back below, the notch centers and the dashed line land at y = 8 +
                    // 67.5 + 4 + 0.5 = 80, the first child's bottom edge.
                    var firstHeight = (getChildAt(0).measuredHeight + (getChildAt(0).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin.orZero() + (getChildAt(0).layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin.orZero() - inset)
                    firstHeight -= cornerRadius + innerMargin
                    (firstHeight / (height - cornerRadius * 2 - innerMargin * 2 - inset * 2))
                } else {
                    var firstWidth = (getChildAt(0).measuredWidth + (getChildAt(0).layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart.orZero() + (getChildAt(0).layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd.orZero() - inset)
                    firstWidth -= cornerRadius + innerMargin
                    (firstWidth / (width - cornerRadius * 2 - innerMargin * 2 - inset * 2))
                }
            } else
                1f
        }

        val finalRatio = if (splitMode == 1) splitRatio else (1 - splitRatio)

        if (orientation == VERTICAL) {
            // The span between the corner arcs, excluding both notch diameters, is shared between
            // the two sides. firstSideHeight + secondSideHeight therefore equals that span, so
            // both notches meet the same horizontal line.
            val firstSideHeight = (height - cornerRadius * 2 - innerMargin * 2 - inset * 2) * finalRatio
            val secondSideHeight = (height - cornerRadius * 2 - innerMargin * 2 - inset * 2) * (1 - finalRatio)

            // Traced clockwise from the top of the left edge through four corner arcs, with a
            // notch on the right edge after the first side and one on the left edge before the
            // second side.
            borderPath = Path().apply {
                moveTo(inset, cornerRadius + inset)
                arcTo(RectF(inset, inset, cornerRadius * 2 + inset, cornerRadius * 2 + inset), 180f, 90f)
                lineTo(width - cornerRadius - inset, inset)
                arcTo(RectF(width - cornerRadius * 2 - inset, inset, width - inset, cornerRadius * 2 + inset), 270f, 90f)
                lineTo(width - inset, cornerRadius + +firstSideHeight + inset)
                // The oval is centered on the right stroke line. The negative 180° sweep turns
                // from its top through its leftmost point to its bottom, so the notch bites into
                // the view instead of bulging out.
                arcTo(RectF(width - innerMargin - inset, cornerRadius + firstSideHeight + inset, width + innerMargin - inset, cornerRadius + firstSideHeight + innerMargin * 2 + inset), -90f, -180f)
                lineTo(width - inset, height - cornerRadius - inset)
                arcTo(RectF(width - cornerRadius * 2 - inset, height - cornerRadius * 2 - inset, width - inset, height - inset), 0f, 90f)
                lineTo(cornerRadius + inset, height - inset)
                arcTo(RectF(inset, height - cornerRadius * 2 - inset, cornerRadius * 2 + inset, height - inset), 90f, 90f)
                lineTo(inset, height - cornerRadius - secondSideHeight - inset)
                // Coming up the left edge, this notch starts at the bottom of its circle and
                // sweeps through its rightmost point to its top. By the span equality above, that
                // top sits at the same y as the right notch's top.
                arcTo(RectF(inset - innerMargin, height - cornerRadius - secondSideHeight - innerMargin * 2 - inset, innerMargin + inset, height - cornerRadius - secondSideHeight - inset), 90f, -180f)
                lineTo(inset, cornerRadius + inset)
            }

            borderPaint = Paint().apply {
                color = borderColor
                style = Paint.Style.STROKE
                strokeWidth = borderWidth
                isAntiAlias = true
            }

            dashedPaint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.STROKE
                strokeWidth = borderWidth
                pathEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 0f)
                color = borderColor
            }

            dashedPath = Path().apply {
                // The dashed line runs through both notch centers and stops 10 pixels past each
                // notch's innermost point, leaving a gap at both ends.
                moveTo(innerMargin + 10 + inset, cornerRadius + firstSideHeight + innerMargin + inset)
                lineTo(width - innerMargin - 10 - inset, cornerRadius + firstSideHeight + innerMargin + inset)
            }

            if (backgroundFillColor != Color.TRANSPARENT) {
                backgroundFillPaint = Paint().apply {
                    color = backgroundFillColor
                    style = Paint.Style.FILL
                }

                // Encloses only the first section. Its lower boundary runs straight between the
                // innermost points of the two notches, reached along quarter arcs from each
                // notch's top, so the fill stops at the dashed line.
                backgroundPath = Path().apply {
                    moveTo(inset, cornerRadius + inset)
                    arcTo(RectF(inset, inset, cornerRadius * 2 + inset, cornerRadius * 2 + inset), 180f, 90f)
                    lineTo(width - cornerRadius - inset, inset)
                    arcTo(RectF(width - cornerRadius * 2 - inset, inset, width - inset, cornerRadius * 2 + inset), 270f, 90f)
                    lineTo(width - inset, cornerRadius + firstSideHeight + inset)
                    // From the top of the right notch, a -90° sweep reaches its innermost point on
                    // the left side of the circle.
                    arcTo(RectF(width - innerMargin - inset, cornerRadius + firstSideHeight + inset, width + innerMargin - inset, cornerRadius + firstSideHeight + innerMargin * 2 + inset), 270f, -90f)
                    lineTo(inset + innerMargin, cornerRadius + firstSideHeight + inset + innerMargin)
                    arcTo(RectF(inset - innerMargin, cornerRadius + firstSideHeight + inset, inset + innerMargin, cornerRadius + firstSideHeight + inset + innerMargin * 2), 0f, -90f)
                    lineTo(inset, cornerRadius + inset)
                }
            }

            if (sideFillColor != Color.TRANSPARENT) {
                sideFillPaint = Paint().apply {
                    color = sideFillColor
                    style = Paint.Style.FILL
                }

                // Mirrors the background region for the second section. It starts at the bottom of
                // the right notch, goes around the lower corners, and returns along the lower
                // quarters of both notches to the dashed-line level.
                sidePath = Path().apply {
                    moveTo(width - inset, cornerRadius + inset + firstSideHeight + innerMargin * 2)
                    lineTo(width - inset, height - cornerRadius - inset)
                    arcTo(RectF(width - cornerRadius * 2 - inset, height - cornerRadius * 2 - inset, width - inset, height - inset), 0f, 90f)
                    lineTo(cornerRadius + inset, height - inset)
                    arcTo(RectF(inset, height - cornerRadius * 2 - inset, cornerRadius * 2 + inset, height - inset), 90f, 90f)
                    lineTo(inset, cornerRadius + inset + firstSideHeight + innerMargin * 2)
                    arcTo(RectF(inset - innerMargin, cornerRadius + inset + firstSideHeight, inset + innerMargin, cornerRadius + inset + firstSideHeight + innerMargin * 2), 90f, -90f)
                    lineTo(width - inset - innerMargin, cornerRadius + inset + firstSideHeight + innerMargin)
                    arcTo(RectF(width - innerMargin - inset, cornerRadius + inset + firstSideHeight, width + innerMargin - inset, cornerRadius + inset + firstSideHeight + innerMargin * 2), 180f, -90f)
                }
            }
        } else {
            // Same split as the vertical branch but along the width, so the notches sit on the top
            // and bottom edges and the dashed line is vertical.
            val firstSideWidth = (width - cornerRadius * 2 - innerMargin * 2 - inset * 2) * finalRatio
            val secondSideWidth = (width - cornerRadius * 2 - innerMargin * 2 - inset * 2) * (1 - finalRatio)

            // Define the main path for the border
            borderPath = Path().apply {
                moveTo(inset, cornerRadius + inset)
                arcTo(RectF(inset, inset, cornerRadius * 2 + inset, cornerRadius * 2 + inset), 180f, 90f)
                lineTo(cornerRadius + firstSideWidth + inset, inset)
                // The oval is centered on the top stroke line. Sweeping from 180° to 0° through
                // 90° dips the notch downward into the view.
                arcTo(RectF(cornerRadius + firstSideWidth + inset, inset - innerMargin, cornerRadius + firstSideWidth + innerMargin * 2 + inset, innerMargin + inset), 180f, -180f)
                lineTo(width - cornerRadius - inset, inset)
                arcTo(RectF(width - cornerRadius * 2 - inset, inset, width - inset, cornerRadius * 2 + inset), 270f, 90f)
                lineTo(width - inset, height - cornerRadius - inset)
                arcTo(RectF(width - cornerRadius * 2 - inset, height - cornerRadius * 2 - inset, width - inset, height - inset), 0f, 90f)
                lineTo(width - cornerRadius - secondSideWidth - inset, height - inset)
                // Traced right to left, the bottom notch runs from its rightmost point through its
                // top to its leftmost point. It rises into the view at the same x as the top
                // notch.
                arcTo(RectF(width - cornerRadius - secondSideWidth - innerMargin * 2 - inset, height - innerMargin - inset, width - cornerRadius - secondSideWidth - inset, height + innerMargin - inset), 0f, -180f)
                lineTo(cornerRadius + inset, height - inset)
                arcTo(RectF(inset, height - cornerRadius * 2 - inset, cornerRadius * 2 + inset, height - inset), 90f, 90f)
                lineTo(inset, cornerRadius + inset)
            }

            borderPaint = Paint().apply {
                color = borderColor
                style = Paint.Style.STROKE
                strokeWidth = borderWidth
                isAntiAlias = true
            }

            dashedPaint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.STROKE
                strokeWidth = borderWidth
                pathEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 0f)
                color = borderColor
            }

            dashedPath = Path().apply {
                // Here x equals cornerRadius + firstSideWidth + innerMargin + inset, the shared
                // notch center. The line starts 10 pixels below the top notch and ends 10 pixels
                // above the bottom notch.
                moveTo(width - cornerRadius - secondSideWidth - innerMargin - inset, innerMargin + 10 + inset)
                lineTo(width - cornerRadius - secondSideWidth - innerMargin - inset, height - innerMargin - 10 - inset)
            }

            if (backgroundFillColor != Color.TRANSPARENT) {
                backgroundFillPaint = Paint().apply {
                    color = backgroundFillColor
                    style = Paint.Style.FILL
                }

                // Covers the left section only. From the top notch's leftmost point, a quarter arc
                // reaches its lowest point; the path then drops straight to the bottom notch's top
                // and returns around the left corners.
                backgroundPath = Path().apply {
                    moveTo(inset, cornerRadius + inset)
                    arcTo(RectF(inset, inset, cornerRadius * 2 + inset, cornerRadius * 2 + inset), 180f, 90f)
                    lineTo(cornerRadius + firstSideWidth + inset, inset)
                    arcTo(RectF(cornerRadius + firstSideWidth + inset, inset - innerMargin, cornerRadius + firstSideWidth + innerMargin * 2 + inset, innerMargin + inset), 180f, -90f)
                    lineTo(cornerRadius + firstSideWidth + inset + innerMargin, height - innerMargin - inset)
                    arcTo(RectF(cornerRadius + firstSideWidth + inset, height - inset - innerMargin, cornerRadius + firstSideWidth + inset + innerMargin * 2, height - inset + innerMargin), 270f, -90f)
                    lineTo(cornerRadius + inset, height - inset)
                    arcTo(RectF(inset, height - cornerRadius * 2 - inset, cornerRadius * 2 + inset, height - inset), 90f, 90f)
                    lineTo(inset, cornerRadius + inset)
                }
            }

            if (sideFillColor != Color.TRANSPARENT) {
                sideFillPaint = Paint().apply {
                    color = sideFillColor
                    style = Paint.Style.FILL
                }

                // Covers the right section. It goes from the top notch's rightmost point around
                // the right corners, then back along the bottom notch's right quarter and the
                // notch line to the top notch's lowest point.
                sidePath = Path().apply {
                    moveTo(cornerRadius + inset + firstSideWidth + innerMargin * 2, inset)
                    lineTo(width - inset - cornerRadius, inset)
                    arcTo(RectF(width - cornerRadius * 2 - inset, inset, width - inset, cornerRadius * 2 + inset), 270f, 90f)
                    lineTo(width - inset, height - cornerRadius - inset)
                    arcTo(RectF(width - cornerRadius * 2 - inset, height - cornerRadius * 2 - inset, width - inset, height - inset), 0f, 90f)
                    lineTo(cornerRadius + firstSideWidth + innerMargin * 2 + inset, height - inset)
                    arcTo(RectF(cornerRadius + firstSideWidth + inset, height - inset - innerMargin, cornerRadius + firstSideWidth + innerMargin * 2 + inset, height - inset + innerMargin), 0f, -90f)
                    lineTo(cornerRadius + firstSideWidth + innerMargin + inset, innerMargin + inset)
                    arcTo(RectF(cornerRadius + firstSideWidth + inset, inset - innerMargin, cornerRadius + firstSideWidth + innerMargin * 2 + inset, inset + innerMargin), 90f, -90f)
                }
            }
        }
    }

    /**
     * Treats a missing margin as 0 when a child's layout params are not MarginLayoutParams and the
     * safe cast yields null.
     */
    private fun Int?.orZero() = this ?: 0

    /**
     * Copies the new color into the already-built border and dashed paints, so the next onDraw
     * uses it without rebuilding the paths. Before the first size change those paints are null and
     * only the field changes, which onSizeChanged then picks up.
     */
    fun setBorderColorTicket(color: Int) {
        setBorderColor(color)
        borderPaint?.color = borderColor
        dashedPaint?.color = borderColor
        invalidate()
    }
}
