package com.prisalin.card_to_card.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.card_to_card.R
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain

/**
 * The main screen's cards, one page each: the add-new-card page first, then the user's cards (bank,
 * the name the user gave the card or else its holder, the number's ends). Each view is tagged with its
 * card for the listeners. The destination card screen and the card search list their cards with it too
 * (as DestinationCardAdapter and CardAdapter).
 */
class UserCardAdapter(
    private val onCardEditListener: (View) -> Unit,
    private val onCardClickListener: (View) -> Unit
) : ListAdapter<ResponseCardItemsC2CDomain, UserCardAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The list the destination card screen and the card search show (the name they call). */
    fun setItems(items: List<ResponseCardItemsC2CDomain>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_card_c2c, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val card = getItem(position)
        val view = holder.itemView
        val isAdd = card.isAddNewCard == true
        view.findViewById<TextView>(R.id.cardBank).text =
            if (isAdd) view.context.getString(R.string.card_to_card_add_card) else card.bankName
        view.findViewById<TextView>(R.id.cardHolder).text = if (isAdd) null else card.alias?.takeIf { it.isNotBlank() } ?: card.ownerName
        view.findViewById<TextView>(R.id.cardNumber).text = if (isAdd) null else "${card.prefix.orEmpty()} ... ${card.postfix.orEmpty()}"
        view.tag = card
        view.setOnClickListener(onCardClickListener)
        view.findViewById<View>(R.id.cardEdit).apply {
            isVisible = !isAdd
            tag = card
            setOnClickListener(onCardEditListener)
        }
    }

    private object Diff : DiffUtil.ItemCallback<ResponseCardItemsC2CDomain>() {
        override fun areItemsTheSame(old: ResponseCardItemsC2CDomain, new: ResponseCardItemsC2CDomain) =
            old.cardIndex == new.cardIndex && old.isAddNewCard == new.isAddNewCard

        override fun areContentsTheSame(old: ResponseCardItemsC2CDomain, new: ResponseCardItemsC2CDomain) = old == new
    }
}
