package iu

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag to reorder a list (the mini apps sheet's features, attached while editing): a row dragged
 * over another takes its place; the reordered list goes to [startCallBack], the dragged row's
 * child index to [preCallBack] when it is picked up and to [postCallBack] when it is let go.
 */
class ShiftItemHelper<T>(
    private val startCallBack: (List<T>) -> Unit,
    private val preCallBack: (Int) -> Unit,
    private val postCallBack: (Int) -> Unit
) : ItemTouchHelper.Callback() {
    private var items: List<T> = emptyList()

    fun submitList(list: List<T>) {
        items = list
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from !in items.indices || to !in items.indices) return false
        items = items.toMutableList().apply { add(to, removeAt(from)) }
        startCallBack(items)
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) preCallBack(childIndex(viewHolder))
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        postCallBack(recyclerView.indexOfChild(viewHolder.itemView))
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    private fun childIndex(holder: RecyclerView.ViewHolder): Int =
        (holder.itemView.parent as? RecyclerView)?.indexOfChild(holder.itemView) ?: -1
}
