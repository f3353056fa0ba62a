/*
 * Shows repeat transfers as rows of title and subtitle. A list handed to setItems is diffed
 * against the one shown, with rows matched by id and redrawn only when the items differ by equals.
 * Each bound row and its edit button carry the item as their tag, so the two listeners, which
 * receive only the clicked view, read the transfer from view.tag.
 */
package com.prisalin.card_to_card.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.card_to_card.R
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionC2CDomain

/** The repeat transfers on the main screen (a tap opens its options, its edit button makes it again), and those a card's removal takes along. */
class RepeatTransActionAdapter(
    private val onClickListener: (View) -> Unit = {},
    private val onClickEditListener: (View) -> Unit = {}
) : ListAdapter<ResponseRepeatTransActionC2CDomain, RepeatTransActionAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setItems(items: List<ResponseRepeatTransActionC2CDomain>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_repeat_transaction_c2c, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val view = holder.itemView
        view.findViewById<TextView>(R.id.repeatTitle).text = item.title
        view.findViewById<TextView>(R.id.repeatSubTitle).text = item.subTitle
        /**
         * The tag is set again on every bind because holders are reused; without it, a recycled
         * row would report the transfer it showed before.
         */
        view.tag = item
        view.setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.repeatEdit).apply {
            tag = item
            setOnClickListener(onClickEditListener)
        }
    }

    private object Diff : DiffUtil.ItemCallback<ResponseRepeatTransActionC2CDomain>() {
        /**
         * A transfer keeping its id keeps its row, so a changed title only rebinds that row
         * instead of removing and inserting it.
         */
        override fun areItemsTheSame(old: ResponseRepeatTransActionC2CDomain, new: ResponseRepeatTransActionC2CDomain) = old.id == new.id
        override fun areContentsTheSame(old: ResponseRepeatTransActionC2CDomain, new: ResponseRepeatTransActionC2CDomain) = old == new
    }
}
