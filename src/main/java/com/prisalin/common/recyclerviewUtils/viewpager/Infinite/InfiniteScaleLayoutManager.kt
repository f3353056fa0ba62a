package com.prisalin.common.recyclerviewUtils.viewpager.Infinite

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Home's card carousel: one page a card, side by side; the page nearest the centre is the
 * current one, its neighbours drawn smaller. While it scrolls, the listener gets the current
 * page's offset from the centre in pages (-1..1).
 */
class InfiniteScaleLayoutManager(context: Context?) :
    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    private var onPageScroll: ((Float) -> Unit)? = null

    fun setOnPageScrollListener(listener: (Float) -> Unit) {
        onPageScroll = listener
    }

    /** The adapter position of the page nearest the centre, 0 while there is none. */
    val currentPosition: Int
        get() = centerChild()?.let(::getPosition) ?: 0

    fun smoothScrollToItem(recyclerView: RecyclerView?, position: Int) {
        recyclerView?.smoothScrollToPosition(position)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        centerChild()?.let { onPageScroll?.invoke(offsetOf(it)) }
        return scrolled
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    private fun centerChild(): View? =
        (0 until childCount).mapNotNull(::getChildAt).minByOrNull { abs(offsetOf(it)) }

    /** The child's distance from the centre, in its own widths. */
    private fun offsetOf(child: View): Float {
        val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
        val width = getDecoratedMeasuredWidth(child).coerceAtLeast(1)
        return (childCenter - (paddingLeft + this.width - paddingRight) / 2f) / width
    }

    private fun scaleChildren() {
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val scale = 1f - MIN_SCALE_DROP * abs(offsetOf(child)).coerceAtMost(1f)
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    private companion object {
        const val MIN_SCALE_DROP = 0.15f
    }
}
