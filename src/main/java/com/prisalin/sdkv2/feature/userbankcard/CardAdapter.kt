/*
 * Binds each saved card into a user card view created to fill its parent. setItems only submits
 * the list, so DiffUtil matches cards by cardIndex and rebinds only those whose data changed. A
 * tap on any card hands that card to onCardSelected.
 */
package com.prisalin.sdkv2.feature.userbankcard

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.sdkv2.designsystem.views.DigiUserCardViewDigiPay
import com.prisalin.sdkv2.library.navigation.model.CardNavModel

/** The user's saved cards as pages (the SDK's user card); a tapped card goes to [onCardSelected]. */
class CardAdapter(private val onCardSelected: (CardNavModel) -> Unit) :
    ListAdapter<CardNavModel, CardAdapter.CardViewHolder>(Diff) {

    class CardViewHolder(val card: DigiUserCardViewDigiPay) : RecyclerView.ViewHolder(card)

    fun setItems(items: List<CardNavModel>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardViewHolder(
        DigiUserCardViewDigiPay(parent.context).apply {
            /**
             * The view fills its parent in both directions. If this adapter backs a ViewPager2,
             * pages must be full size or the pager rejects them.
             */
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    )

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = getItem(position)
        holder.card.apply {
            setBankName(item.bankName)
            // The card's alias is shown when it is set, and the card owner's name otherwise.
            setUserName(item.alias ?: item.cardOwner)
            setExpiryDate(item.expireDate)
            setPinMark(item.pinned)
            // The listener captures the item bound at this moment, and each rebind replaces it.
            setOnClickListener { onCardSelected(item) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<CardNavModel>() {
        /**
         * Cards are identified by cardIndex. Content is compared with full equality, so any
         * changed field rebinds the card.
         */
        override fun areItemsTheSame(oldItem: CardNavModel, newItem: CardNavModel) = oldItem.cardIndex == newItem.cardIndex
        override fun areContentsTheSame(oldItem: CardNavModel, newItem: CardNavModel) = oldItem == newItem
    }
}
