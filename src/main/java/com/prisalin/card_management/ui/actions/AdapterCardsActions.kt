/*
 * Lists card actions as text rows with a start icon, diffed by ListAdapter. An action's type
 * identifies its row, so a changed title or colour rebinds that row in place, and a tap hands the
 * type to the callback.
 */
package com.prisalin.card_management.ui.actions

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.card_management.R
import com.prisalin.mini_domain.model.cardManagement.CardActionModel
import com.prisalin.mini_domain.model.cardManagement.CardActionsType

/** The card actions sheet's actions: each its icon (tinted) and title; a tap hands on the action's type. */
class AdapterCardsActions(private val onClick: (CardActionsType) -> Unit) :
    ListAdapter<CardActionModel, AdapterCardsActions.Holder>(object : DiffUtil.ItemCallback<CardActionModel>() {
        /**
         * Two actions of the same type count as the same row.
         */
        override fun areItemsTheSame(old: CardActionModel, new: CardActionModel) = old.type == new.type
        override fun areContentsTheSame(old: CardActionModel, new: CardActionModel) = old == new
    }) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    // Keeps only the text view and detaches it from the inflated layout, because a view holder's
    // item view must have no parent.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_card_action, parent, false).findViewById(R.id.textViewAction)
    ).also { (it.text.parent as ViewGroup).removeView(it.text) }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val action = getItem(position)
        val context = holder.text.context
        holder.text.text = action.title
        // mutate gives this icon its own state, so the tint does not reach other drawables loaded
        // from the same resource.
        val icon = ContextCompat.getDrawable(context, action.drawableResId)?.mutate()
        action.color?.let { icon?.setTint(ContextCompat.getColor(context, it)) }
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        holder.text.setOnClickListener { onClick(action.type) }
    }
}
