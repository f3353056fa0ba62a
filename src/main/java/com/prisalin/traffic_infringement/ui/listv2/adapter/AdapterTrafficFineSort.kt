/*
 * Shows sort options as radio buttons, each paired with whether it is the chosen sort. setItems
 * replaces the list and redraws it, and a tap hands the sort type to onItemClicked. Rows are
 * inflated with the constructor's context rather than the parent's.
 */
package com.prisalin.traffic_infringement.ui.listv2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemTollSortBinding
import com.prisalin.navigation.model.traffic_infringement.ItemTrafficFineSortType

/** The fines list's sorts, the chosen one checked; a tap hands the sort back. */
class AdapterTrafficFineSort(
    private val context: Context,
    private val onItemClicked: (ItemTrafficFineSortType) -> Unit
) : RecyclerView.Adapter<AdapterTrafficFineSort.Holder>() {
    /**
     * The second value of each pair is the checked flag. For example, (byDate, true) and
     * (byAmount, false) checks only the first row.
     */
    private var items = emptyList<Pair<ItemTrafficFineSortType, Boolean>>()

    fun setItems(items: List<Pair<ItemTrafficFineSortType, Boolean>>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTollSortBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (item, selected) = items[position]
        with(holder.binding.radioButtonSort) {
            text = item.selectedItemName
            // The checked state is set on every bind, so recycled rows do not keep a stale check.
            isChecked = selected
            setOnClickListener { onItemClicked(item) }
        }
    }

    class Holder(val binding: ItemTollSortBinding) : RecyclerView.ViewHolder(binding.root)
}
