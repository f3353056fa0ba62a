/*
 * Pager layout whose items shrink and fade as they move away from the centre. transformItem takes
 * an item's offset x, scales the item from 1 down to minScale across one item size and fades it
 * from startAlpha to endAlpha across one interval, holding the end values beyond that.
 */
package com.prisalin.common.recyclerviewUtils.viewpager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ScaleLayoutManager(
    context: Context,
    orientation: Int = RecyclerView.HORIZONTAL,
    reverseLayout: Boolean = false,
    private var offset: Int = 0,
    private var minScale: Float = 0.85f,
    private var startAlpha: Float = 1.0f,
    private var endAlpha: Float = 0.6f,
    distance: Float = 1.0f,
    circular: Boolean = false,
    initPosition: Int = -1,
    maxVisible: Int = Int.MAX_VALUE
):ViewPagerLayoutManager(
context, orientation, reverseLayout
) {
    init {
        setCircular(circular)
        setInitPosition(initPosition)
        setMaxVisibleCount(maxVisible)
    }

    override fun getMaxOffset(): Float {
        return (offset + getItemSize()).toFloat()
    }

    private fun computeAlpha(x: Float): Float {
        val taxis = abs(x)
        // Linear in |x|. For example, start 1, end 0.6, interval 100 and x = 50 give 0.8, and from
        // one interval onward the value stays at endAlpha.
        val alpha = startAlpha + (endAlpha - startAlpha) / getInterval() * taxis
        return if (taxis >= getInterval()) {
            endAlpha
        } else alpha

    }
    private fun computeScale(x: Float): Float {
        var taxis = abs(x - getCenterOffset())
        // Capped at one item size so the scale never drops below minScale. For example, size 200,
        // minScale 0.85 and |x| = 100 give 0.925.
        taxis = if (taxis - getItemSize() > 0) getItemSize().toFloat() else taxis
        val scale = 1f - taxis / getItemSize() * (1 - minScale)
        return scale

    }
    override fun transformItem(
        child: View?,
        x: Float
    ) {
        // Adding getCenterOffset here cancels the subtraction inside computeScale, so the scale
        // depends on |x| alone.
        val scale = computeScale(x + getCenterOffset())
        val alpha = computeAlpha(x)

        child?.apply {
            scaleX = scale
            scaleY = scale
            this.alpha = alpha
        }
    }

    /**
     * A zero distance maps to Float.MAX_VALUE rather than the infinity that 1 / 0f would give.
     */
    private val distanceFactor = if (distance == 0f) {
        Float.MAX_VALUE
    } else {
        1 / distance
    }

    override fun getDistanceFactor(): Float = distanceFactor

}
