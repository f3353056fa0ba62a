package com.prisalin.card_to_card.ui.repeatTransactionsEdit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import databinding.ItemIconBinding
import model.PlateDetailsResult

/** The icons a repeat transfer can take (the picked one in its colours, the others tinted); a tap hands the icon's view, the icon in its tag. */
class IconRepeatTransActionAdapter(
    private val onItemClickListener: View.OnClickListener
) : ListAdapter<PlateDetailsResult, IconRepeatTransActionViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        IconRepeatTransActionViewHolder(ItemIconBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: IconRepeatTransActionViewHolder, position: Int) =
        holder.bind(getItem(position), onItemClickListener)

    private object Diff : DiffUtil.ItemCallback<PlateDetailsResult>() {
        override fun areItemsTheSame(old: PlateDetailsResult, new: PlateDetailsResult) = old.icon == new.icon
        override fun areContentsTheSame(old: PlateDetailsResult, new: PlateDetailsResult) = old == new
    }
}
