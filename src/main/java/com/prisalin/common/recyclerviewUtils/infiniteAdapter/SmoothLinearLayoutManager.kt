/*
 * Slows programmatic smooth scrolling by giving a LinearSmoothScroller its own per-pixel speed and
 * one decelerating move to the target.
 */
package com.prisalin.common.recyclerviewUtils.infiniteAdapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothLinearLayoutManager(
    private val context: Context, orientation: Int,
    reverseLayout: Boolean
) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Divided by densityDpi to give milliseconds per pixel: at 480 dpi each pixel takes about 10.4
     * ms.
     */
    private val scrollSpeed = 5000f

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State, position: Int
    ) {
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: Action
            ) {
                val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
                val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
                // Uses the straight-line distance, so dx 300 and dy 400 decelerate over 500
                // pixels.
                val distance = Math.sqrt(((dx * dx) + (dy * dy)).toDouble()).toInt()
                val time = calculateTimeForDeceleration(distance)
                // A zero time, as when the target is already in place, leaves the action
                // unchanged.
                if (time > 0) {
                    action.update(-dx, -dy, time, mDecelerateInterpolator)
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // Without display metrics the speed is zero, which makes every computed time zero.
                return displayMetrics?.let { scrollSpeed / (it.densityDpi) } ?: 0f
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
