package iu

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps lists laid over each other scrolled together (the mini apps sheet's features over their
 * places' backgrounds): a list the user scrolls moves the others by as much.
 */
class RecyclerSync {
    private var syncing = false

    fun sync(lists: List<RecyclerView>) {
        lists.forEach { list ->
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (syncing) return
                    syncing = true
                    lists.filter { it !== recyclerView }.forEach { it.scrollBy(dx, dy) }
                    syncing = false
                }
            })
        }
    }
}
