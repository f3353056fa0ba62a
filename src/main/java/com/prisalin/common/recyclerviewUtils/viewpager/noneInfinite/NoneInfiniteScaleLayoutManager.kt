package com.prisalin.common.recyclerviewUtils.viewpager.noneInfinite

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A horizontal list of pages (one card a page) for short lists: the page nearest the centre is the
 * current one. Made from its Builder's settings (context, the gap between pages, reversed or not).
 */
class NoneInfiniteScaleLayoutManager(settings: Settings) :
    LinearLayoutManager(settings.context, RecyclerView.HORIZONTAL, settings.reverse) {

    class Settings(val context: Context, val itemSpace: Int, val reverse: Boolean)

    class Builder(private val context: Context, private val itemSpace: Int) {
        fun build(isReverse: Boolean) = Settings(context, itemSpace, isReverse)
    }

    /** The adapter position of the page nearest the centre, 0 while there is none. */
    fun getCurrentPosition(): Int =
        (0 until childCount).mapNotNull(::getChildAt).minByOrNull { abs(offsetOf(it)) }?.let(::getPosition) ?: 0

    private fun offsetOf(child: View): Float =
        (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - width / 2f
}
