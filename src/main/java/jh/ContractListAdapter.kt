package jh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A row of the instalment list's adapters: its layout, and how it binds its view. */
interface ContractItem {
    fun bind(itemView: View)
    fun getLayoutRes(): Int
    fun getCount(): Int
}

/** The instalment list's adapter (its contracts, and each contract's instalments): one row an item. */
class ContractListAdapter : RecyclerView.Adapter<ContractListAdapter.Holder>() {
    private val items = mutableListOf<ContractItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setItems(newItems: List<ContractItem>) {
        items.clear()
        items.addAll(newItems)
    }

    fun getItems(): List<ContractItem> = items

    override fun getItemViewType(position: Int) = items[position].getLayoutRes()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = items[position].bind(holder.itemView)

    override fun getItemCount() = items.size
}
