/*
 * Data-binding helpers for RecyclerView show a skeleton placeholder while loading is true and hide
 * it otherwise. Delivering data also hides the skeleton before handing the list to an AdapterBase.
 * Smaller helpers forward fixed-size, nested-scrolling and span-count settings.
 */
package com.prisalin.common.bindingAdapters

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.AdapterBase
import defaults.SkeletonDefaults
import koleton.Koleton
import koleton.api.hideSkeleton
import koleton.skeleton.RecyclerViewSkeleton
import koleton.skeleton.ViewSkeleton
import units.toPx

fun RecyclerView.loadSkeleton(
    loading: Boolean?,
    itemLayout: Int?,
    count: Int?,
    cornerRadiusDp: Int?,
    shimmer: Boolean?,
    shimmerColor: Int?
) {
    if (loading == true) {
        val context = context
        if (itemLayout != null) {
            // Missing options take defaults: 4 items, the default shimmer colour, shimmer on and 0
            // dp corners.
            Koleton.skeletonLoader(context).load(
                RecyclerViewSkeleton.Builder(context, itemLayout)
                    .target(this)
                    .apply {
                        itemCount(count ?: 4)
                        color(shimmerColor ?: SkeletonDefaults.shimmerColor)
                        shimmer(shimmer ?: true)
                        cornerRadius((cornerRadiusDp ?: 0).toPx())
                    }
                    .build()
            )
        } else {
            // Without an item layout, a generic skeleton covers the whole view.
            Koleton.skeletonLoader(context).load(ViewSkeleton.Builder(context).target(this).build())
        }
    } else {
        // When loading is false or null, the skeleton is hidden.
        hideSkeleton()
    }
}


/**
 * RecyclerView
 */

fun RecyclerView.setHasFixedSize(set: Boolean) {
    // In Kotlin a member function wins over an extension with the same signature, so this calls
    // RecyclerView's own method rather than recursing.
    this.setHasFixedSize(set)
}

fun RecyclerView.setNestedScrollingEnabled(set: Boolean) {
    this.isNestedScrollingEnabled = set
}

fun <T> RecyclerView.setRecyclerViewData(
    list: List<T>?,
) {
    // Runs even when the list is null or the adapter is not an AdapterBase, so any data binding
    // ends the skeleton.
    hideSkeleton()
    // The generic type is not checked at runtime, so the list's item type must match what the
    // adapter holds.
    if (list != null && adapter is AdapterBase<*>) {
        (adapter as AdapterBase<T>).setItems(list)
    }
}

/**
 * RecyclerView/GridLayoutManage
 */

fun RecyclerView.setSpanCount(spanCount: Int) {
    (layoutManager as? GridLayoutManager)?.setSpanCount(spanCount)
}
