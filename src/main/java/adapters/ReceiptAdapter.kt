package adapters

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A list of rows, each an item that binds its own layout. */
class ReceiptAdapter : GroupAdapter<GroupieViewHolder>() {
    fun setItems(items: List<Item<GroupieViewHolder>>) = update(items)
    fun updateItems(items: List<Item<GroupieViewHolder>>) = update(items)
    fun submitList(items: List<Item<GroupieViewHolder>>) = update(items)
}
