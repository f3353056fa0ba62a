/*
 * Draws a horizontal score bar along the bottom of a FrameLayout, split into colored segments,
 * with a vertical marker line rising from the bar to a rounded frame drawn above it, and the
 * lowest min and highest max printed inside the bar's two ends. setScores stores the items, the
 * marker value and the stroke color, then computeLayout turns them into paths, paints and label
 * positions sized from the current width and height. onSizeChanged runs computeLayout again once
 * the view has a size. onDraw only paints these prepared objects, so any change to geometry or
 * colors has to go through computeLayout first.
 */
package com.prisalin.view_credit_scoring

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import scoring.ScoreSpectrumItem
import scoring.ScoringFonts
import scoring.ScoringStyleables

class FrameScoreHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Stroke color for the marker and the frame. It is read only when computeLayout builds those
     * paints, so setting it directly changes nothing on screen until the next layout.
     */
    var scoreColor = 0
    /**
     * Pixel sizes. init fills them from dp defaults, and readStyleAttributes may then override the
     * corner radius, bar height and marker offset.
     */
    private var strokeWidth = 0f
    private var cornerRadius = 0f
    private var barHeight = 0f
    private var markerOffset = 0f
    private var labelMargin = 0f
    /**
     * Padding as it was at construction. computeLayout adds to these values rather than to the
     * current padding, so repeated layouts don't keep growing it.
     */
    private val basePaddingLeft = paddingLeft
    private val basePaddingTop = paddingTop
    private val basePaddingRight = paddingRight

    /**
     * Compared against the items' min and max scores, not against positions in segments. Values
     * below 1 leave the marker path empty.
     */
    private var markerIndex = 0
    private var leftLabel = TextLabel(Paint(), "", 0f, 0f)
    private var rightLabel = TextLabel(Paint(), "", 0f, 0f)
    private var markerLine = PathPaint(Paint(), Path())
    private var frameOutline = PathPaint(Paint(), Path())
    /**
     * setScores fills this with empty paths. computeLayout replaces every entry with one that
     * holds the built path and keeps its score and paint.
     */
    private var segments = listOf<ScoreSegment>()

    init {
        // These defaults are set before readStyleAttributes runs, so any attribute missing from
        // XML keeps its dp value here; for example, 2dp becomes 4px at density 2.
        strokeWidth = calculatePx(2f)
        cornerRadius = calculatePx(8f)
        barHeight = calculatePx(20f)
        markerOffset = calculatePx(20f)
        labelMargin = calculatePx(8f)
        readStyleAttributes(attrs)
    }

    /**
     * Converts dp to px using the display density, so 8dp is 8px at density 1 and 24px at density
     * 3.
     */
    private fun calculatePx(size: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            size,
            context.resources.displayMetrics
        )
    }

    private fun computeLayout() {
        val totalWidth = width - 2 * strokeWidth

        val maxRightBound = segments
            .map { it.score.max }
            .maxOrNull() ?: 0
        val minLeftBound = segments
            .map { it.score.min }
            .minOrNull() ?: 0

        // Pixels per score point. For example, a 1000px width, a 4px stroke and items spanning 300
        // to 850 give 992 / 550 ≈ 1.80px per point, so a 300–500 item is about 361px wide.
        val scale = totalWidth / (maxRightBound - minLeftBound)

        val left = strokeWidth
        val bottom = height - strokeWidth
        // The bar takes up the last barHeight pixels above the bottom stroke inset.
        val top = bottom - barHeight
        val right = width - strokeWidth
        var segStart = left

        segments = segments.mapIndexed { index, seg ->
            val width = (seg.score.max - seg.score.min) * scale
            val path = Path()
            // Index 0 is tested first, so a list with a single item gets the first-segment shape.
            when (index) {
                0 -> {
                    // first
                    path.moveTo(left + cornerRadius, top)
                    // The first segment starts cornerRadius in from the left to leave room for its
                    // rounded left end, then runs its scaled width to the right.
                    path.lineTo(left + cornerRadius + width, top)
                    path.lineTo(left + cornerRadius + width, bottom)
                    path.lineTo(left + cornerRadius, bottom)
                    // Android arc angles are in degrees, clockwise from 3 o'clock. The sweep from
                    // 90 to 180 draws the lower-left corner, and the next arc from 180 draws the
                    // upper-left one. The FILL style closes the contour.
                    path.arcTo(
                        RectF(
                            left,
                            bottom - 2 * cornerRadius,
                            left + 2 * cornerRadius,
                            bottom
                        ),
                        90f,
                        90f
                    )
                    path.lineTo(left, top + cornerRadius)
                    path.arcTo(
                        RectF(
                            left,
                            top,
                            left + 2 * cornerRadius,
                            top + 2 * cornerRadius
                        ),
                        180f,
                        90f
                    )
                    // Moves the start of the next segment forward by this segment's width.
                    segStart += width
                }
                segments.lastIndex -> {
                    // last
                    path.moveTo(segStart, top)
                    // The last segment runs from segStart to the right end and takes whatever
                    // width is left, not its own scaled width. The arcs starting at -90 (top) and
                    // 0 (right) round its two right corners.
                    path.lineTo(right - cornerRadius, top)
                    path.arcTo(
                        RectF(
                            right - 2 * cornerRadius,
                            top,
                            right,
                            top + 2 * cornerRadius
                        ),
                        -90f,
                        90f
                    )
                    path.lineTo(right, bottom - cornerRadius)
                    path.arcTo(
                        RectF(
                            right - 2 * cornerRadius,
                            bottom - 2 * cornerRadius,
                            right,
                            bottom
                        ),
                        0f,
                        90f
                    )
                    path.lineTo(segStart, bottom)
                    path.lineTo(segStart, top)
                }
                else -> {
                    // in between
                    path.moveTo(segStart, top)
                    path.lineTo(segStart + width, top)
                    path.lineTo(segStart + width, bottom)
                    path.arcTo(
                        RectF(
                            right - 2 * cornerRadius,
                            bottom - 2 * cornerRadius,
                            right,
                            bottom
                        ),
                        0f,
                        90f
                    )
                    path.lineTo(segStart, bottom)
                    path.lineTo(segStart, top)
                    // Advances segStart so the next segment begins at this one's right edge.
                    segStart += width
                }
            }
            // A new holder keeps the item and its paint but takes the freshly built path.
            ScoreSegment(
                score = seg.score,
                paint = seg.paint,
                path = path
            )
        }

        markerLine = run {
            val paint = Paint()
            paint.strokeWidth = strokeWidth
            paint.style = Paint.Style.STROKE
            paint.color = scoreColor

            val path = Path()
            if (markerIndex >= 1) {
                // x is measured from the bar's left end at the lowest min. For example, markerIndex
                // 400 with a lowest min of 300 at scale 0.37 gives x = left + 37px. The line runs
                // from markerOffset above the bar down to the bar's middle.
                val x = left + (markerIndex - minLeftBound) * scale
                path.moveTo(x, top - markerOffset)
                path.lineTo(x, top + barHeight / 2)
            }
            PathPaint(
                paint,
                path
            )
        }

        frameOutline = run {
            val paint = Paint()
            paint.strokeWidth = strokeWidth
            paint.style = Paint.Style.STROKE
            paint.color = scoreColor

            val path = Path()
            // The frame spans the full width inside the stroke and ends at top - markerOffset.
            // That is where the marker line starts, so the line joins the frame to the bar.
            val area = RectF(
                strokeWidth,
                strokeWidth,
                width - strokeWidth,
                top - markerOffset
            )
            path.addRoundRect(area, cornerRadius, cornerRadius, Path.Direction.CW)
            PathPaint(
                paint,
                path
            )
        }

        val leftBoundsRect = Rect()
        val rightBoundsRect = Rect()

        // Sorting by min and taking the first item, then sorting by max and taking the last, gives
        // the lowest min and the highest max. These match minLeftBound and maxRightBound.
        // compareValues orders null before any value.
        val sortedSegments = segments.map { it.score }
        val firstLabel = sortedSegments.sortedWith(MinValueComparator())
        val lastLabel = sortedSegments.sortedWith(MaxValueComparator())

        // With no segments, both labels get empty text.
        val firstXY = if (segments.isEmpty()) "" else firstLabel.first().min.toString()
        val lastXY = if (segments.isEmpty()) "" else lastLabel.last().max.toString()

        leftLabel = run {
            val paint = Paint()
            paint.typeface = ResourcesCompat.getFont(context, ScoringFonts.labelFont)
            paint.color = Color.WHITE
            paint.textSize = calculatePx(12f)
            paint.getTextBounds(firstXY, 0, firstXY.length, leftBoundsRect)

            val x = left + labelMargin
            // Centers the text vertically in the bar by placing the baseline half the text's bound
            // height below the bar's middle. For example, bottom 396, barHeight 40 and bounds 18px
            // tall give y = 396 - 20 + 9 = 385.
            val y = bottom - barHeight / 2 + (leftBoundsRect.bottom - leftBoundsRect.top) / 2
            TextLabel(
                paint,
                firstXY,
                x,
                y
            )
        }

        rightLabel = run {
            val paint = Paint()
            paint.typeface = ResourcesCompat.getFont(context, ScoringFonts.labelFont)
            paint.color = Color.WHITE
            paint.textSize = calculatePx(12f)
            paint.getTextBounds(lastXY, 0, lastXY.length, rightBoundsRect)

            // Subtracting the measured text width and the margin right-aligns the label, so its
            // end sits labelMargin to the left of the bar's right end.
            val x =
                right - (rightBoundsRect.right - rightBoundsRect.left) - labelMargin
            val y = bottom - barHeight / 2 + (rightBoundsRect.bottom - rightBoundsRect.top) / 2
            TextLabel(
                paint,
                lastXY,
                x,
                y
            )
        }

        // Side and top padding add half the stroke to the original padding, which keeps children
        // clear of the frame line. Bottom padding is twice the bar height plus the stroke; for
        // example, a 40px bar and a 4px stroke give 84px.
        setPadding(
            basePaddingLeft + strokeWidth.toInt() / 2,
            basePaddingTop + strokeWidth.toInt() / 2,
            basePaddingRight + strokeWidth.toInt() / 2,
            (barHeight.toInt() * 2) + strokeWidth.toInt()
        )
    }

    /**
     * Overrides the init defaults with XML dimensions. Only the corner radius, bar height and
     * marker offset are read; strokeWidth and labelMargin keep their dp values.
     */
    private fun readStyleAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            ScoringStyleables.frameScoreHolder
        )

        if (typedArray != null) {
            cornerRadius = typedArray.getDimension(
                ScoringStyleables.frameScoreHolderCornerRadius,
                cornerRadius
            )
            barHeight = typedArray.getDimension(
                ScoringStyleables.frameScoreHolderBarHeight,
                barHeight
            )
            markerOffset = typedArray.getDimension(
                ScoringStyleables.frameScoreHolderMarkerOffset,
                markerOffset
            )
        }
        typedArray?.recycle()
        // ViewGroups skip onDraw by default. Clearing this flag lets the overridden onDraw run.
        setWillNotDraw(false)
    }

    private fun drawFrameOutline(canvas: Canvas) {
        canvas.drawPath(frameOutline.path, frameOutline.paint)
    }

    private fun drawMarkerLine(canvas: Canvas) {
        canvas.drawPath(markerLine.path, markerLine.paint)
    }

    private fun drawSegments(canvas: Canvas) {
        for (seg in segments) {
            canvas.drawPath(seg.path, seg.paint)
        }
    }

    /**
     * Builds one anti-aliased FILL paint per item with an empty path, stores the marker and color,
     * then lays out and requests a redraw. If this is called before the view has a size, the
     * layout uses a width and height of 0, and onSizeChanged rebuilds it later.
     */
    fun setScores(scores: List<ScoreSpectrumItem>, markerIndex: Int, scoreColor: Int) {
        segments = scores.map {
            val paint = Paint()
            paint.color = it.color
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true

            val path = Path()
            ScoreSegment(it, paint, path)
        }
        this.markerIndex = markerIndex
        this.scoreColor = scoreColor
        computeLayout()
        invalidate()
    }

    /**
     * Draw order sets the stacking: segments first, the marker over them, then the frame, then the
     * labels on top of the bar's ends. super.onDraw runs last.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            drawSegments(it)
            drawMarkerLine(it)
            drawFrameOutline(it)
            it.drawText(leftLabel.text, leftLabel.x, leftLabel.y, leftLabel.paint)
            it.drawText(rightLabel.text, rightLabel.x, rightLabel.y, rightLabel.paint)
        }
        super.onDraw(canvas)
    }

    /**
     * Every path depends on the width and height, so they are all rebuilt whenever the size
     * changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        computeLayout()
    }

    /**
     * Orders items by min. Here it is used only to pick the lowest min for the left label.
     */
    class MinValueComparator : Comparator<ScoreSpectrumItem> {
        override fun compare(first: ScoreSpectrumItem?, second: ScoreSpectrumItem?): Int {
            return compareValues(first?.min, second?.min)
        }
    }

    class MaxValueComparator : Comparator<ScoreSpectrumItem> {
        override fun compare(first: ScoreSpectrumItem?, second: ScoreSpectrumItem?): Int {
            return compareValues(first?.max, second?.max)
        }
    }

    /**
     * Pairs a stroke paint with its path, for the marker line and the frame outline.
     */
    inner class PathPaint(
        val paint: Paint,
        val path: Path,
    )

    inner class TextLabel(
        val paint: Paint,
        val text: String,
        val x: Float,
        val y: Float
    )

    inner class ScoreSegment(
        val score: ScoreSpectrumItem,
        val paint: Paint,
        val path: Path
    )
}
