package listeners

import androidx.recyclerview.widget.RecyclerView

/** Hands each scroll state change of a RecyclerView (idle, dragging, settling) to [onStateChanged]. */
class ScrollStateListener(private val onStateChanged: (newState: Int) -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        onStateChanged(newState)
    }
}
