package com.prisalin.common.recyclerviewUtils.cylinder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs
import kotlin.math.min

/**
 * A list laid out as on a turning cylinder: the item at the centre is full size and the others
 * shrink with their distance from it. It opens at the start position, snaps with its snap helper
 * and reports the centre item's position each time a layout or a stopped scroll brings a new one.
 */
class CylinderLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private var startPosition = RecyclerView.NO_POSITION
    private var snapHelper: SnapHelper? = null
    private var centerListener: ((Int) -> Unit)? = null
    private var centerPosition = RecyclerView.NO_POSITION
    // room before the first item and after the last (half the list less half an item), so that each comes to the centre
    private var edge = 0

    override fun getPaddingTop(): Int = edge

    override fun getPaddingBottom(): Int = edge

    fun setStartPosition(position: Int) {
        startPosition = position
    }

    fun setSnapHelper(helper: SnapHelper) {
        snapHelper = helper
    }

    fun setOnCenterChangeListener(listener: (Int) -> Unit) {
        centerListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.onFlingListener = null
        snapHelper?.attachToRecyclerView(view)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        if (startPosition != RecyclerView.NO_POSITION && state.itemCount > startPosition) {
            scrollToPosition(startPosition)
            startPosition = RecyclerView.NO_POSITION
        }
        if (edge == 0 && state.itemCount > 0 && recycler != null) edge = recycler.getViewForPosition(0).let {
            measureChildWithMargins(it, 0, 0)
            recycler.recycleView(it)
            (height - getDecoratedMeasuredHeight(it)) / 2
        }
        super.onLayoutChildren(recycler, state)
        shapeChildren()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int =
        super.scrollVerticallyBy(dy, recycler, state).also { shapeChildren() }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int =
        super.scrollHorizontallyBy(dx, recycler, state).also { shapeChildren() }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) reportCenter()
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        reportCenter()
    }

    private fun reportCenter() {
        val center = (snapHelper?.findSnapView(this) ?: return).let { getPosition(it) }
        if (center != centerPosition) {
            centerPosition = center
            centerListener?.invoke(center)
        }
    }

    private fun shapeChildren() {
        val middle = (if (orientation == VERTICAL) height else width) / 2f
        if (middle <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val scale = 1f - MAX_SHRINK * min(1f, abs(centerOf(child) - middle) / middle)
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    private fun centerOf(child: View): Float = if (orientation == VERTICAL)
        (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
    else
        (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f

    private companion object {
        const val MAX_SHRINK = 0.2f
    }
}
