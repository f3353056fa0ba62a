/*
 * Attaches a one-shot scroll listener that counts scrolled pixels.
 */
package utils

import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.ui.topUp.dpToPx
import kotlin.math.abs

/** Calls [onReached] once, when [recyclerView] has been scrolled [distanceDp] in all. */
fun onScrollDistanceReached(recyclerView: RecyclerView, distanceDp: Float, onReached: () -> Unit) {
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var scrolled = 0f

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Both axes count and direction is ignored, so scrolling back and forth still adds up.
            scrolled += abs(dx) + abs(dy)
            // distanceDp is truncated first, so 2.9 becomes 2 dp before conversion.
            if (scrolled >= dpToPx(distanceDp.toInt())) {
                recyclerView.removeOnScrollListener(this)
                onReached()
            }
        }
    })
}
