/*
 * Lists feedback categories by name and description on BaseListAdapter, which diffs them by id. A
 * row tap goes through setOnItemClick to the onClick given.
 */
package com.prisalin.feedback.ui.category

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.common.base.BaseListAdapter
import com.prisalin.mini_domain.model.feedback.FeedbackCategoriesItemDomain

/** The feedback categories sheet's rows (name and description); a tap hands the category on. */
class AdapterFeedbackCategory(onClick: (FeedbackCategoriesItemDomain) -> Unit) :
    BaseListAdapter<FeedbackCategoriesItemDomain>({ old, new -> old.id == new.id }, { old, new -> old == new }) {

    init {
        // Only the tapped category reaches onClick, and the handler's second argument is dropped.
        setOnItemClick { item, _ -> onClick(item) }
    }

    override fun getItemViewType(position: Int): Int = R.layout.p10_item_feedback_category

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The base bind runs first, and then the row's two texts are filled from the item.
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.text_category_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.text_category_description).text = item.description
    }
}
