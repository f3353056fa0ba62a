package wr

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/** Stops a cylinder list with the item nearest its centre in the middle. */
class CylinderSnapHelper : LinearSnapHelper()

/**
 * Brings the nearest item to the middle when a list stops off it after a scroll that no snap
 * follows (one made from code, such as restoring a position).
 */
class SnapScrollListener(private val snapHelper: SnapHelper = CylinderSnapHelper()) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager ?: return
        val view = snapHelper.findSnapView(layoutManager) ?: return
        val distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view) ?: return
        // only toward a centre the list can move to: one it can't reach would be tried again each time it stops
        val movable = recyclerView.canScrollHorizontally(distance[0]) || recyclerView.canScrollVertically(distance[1])
        if ((distance[0] != 0 || distance[1] != 0) && movable) recyclerView.smoothScrollBy(distance[0], distance[1])
    }
}
