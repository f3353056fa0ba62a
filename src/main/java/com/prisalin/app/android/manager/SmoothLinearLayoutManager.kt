/*
 * Layout manager whose smoothScrollToPosition uses a custom LinearSmoothScroller. Once the target
 * view is found, the scroller measures the straight-line distance needed to bring it into view. It
 * then decelerates over a time derived from SCROLL_SPEED divided by the screen's density dpi.
 */
package com.prisalin.app.android.manager

import android.content.Context
import android.util.DisplayMetrics
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothLinearLayoutManager(private val context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    // Divided by the screen density to get the scroll time per pixel
    private val SCROLL_SPEED = 2500f

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
                val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
                val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
                // Example: dx = 300 and dy = 400 give a distance of 500, so the time covers the
                // diagonal rather than each axis separately.
                val distance = Math.sqrt((dx * dx + dy * dy).toDouble())
                val time = calculateTimeForDeceleration(distance.toInt())
                // A zero time means there is nothing left to scroll, so no update is issued.
                if (time > 0) {
                    action.update(-dx, -dy, time, mDecelerateInterpolator)
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // Milliseconds per pixel. At 480 dpi this is 2500 / 480 ≈ 5.2, so denser screens
                // scroll more pixels per millisecond. Null metrics give 0.
                return if (displayMetrics != null) SCROLL_SPEED / displayMetrics.densityDpi else 0.0f
            }
        }
        // The target must be set before startSmoothScroll so the scroller knows which view to look
        // for.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
