package listeners

import androidx.recyclerview.widget.RecyclerView

/** Tells when a paged list has settled on a page (its scroll has come to rest). */
class OnPositionChangedListener(private val onPositionChanged: () -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) onPositionChanged()
    }
}
