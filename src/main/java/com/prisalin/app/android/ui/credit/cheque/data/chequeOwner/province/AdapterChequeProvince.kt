/*
 * Shows province or city items as a one-line text list. DiffUtil matches items by uid and compares
 * what a row shows with equalsContent. Each bound row's click hands its item to the callback.
 */
package com.prisalin.app.android.ui.credit.cheque.data.chequeOwner.province

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.navigation.model.credit.NavModelProvinceAndCityItem

/** The province sheet's list: a province or city a row, its name; a tap hands the item to [onItemClicked]. */
class AdapterChequeProvince(private val onItemClicked: (NavModelProvinceAndCityItem) -> Unit) :
    ListAdapter<NavModelProvinceAndCityItem, AdapterChequeProvince.Holder>(object : DiffUtil.ItemCallback<NavModelProvinceAndCityItem>() {
        override fun areItemsTheSame(oldItem: NavModelProvinceAndCityItem, newItem: NavModelProvinceAndCityItem) = oldItem.uid == newItem.uid
        override fun areContentsTheSame(oldItem: NavModelProvinceAndCityItem, newItem: NavModelProvinceAndCityItem) = oldItem.equalsContent(newItem)
    }) {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    // Inflates the platform's one-line list item, whose root is a TextView, so the cast holds.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.view.text = item.name
        /**
         * The listener is set anew at each bind, so a recycled row reports the item it now shows,
         * not the one it first held.
         */
        holder.view.setOnClickListener { onItemClicked(item) }
    }
}
