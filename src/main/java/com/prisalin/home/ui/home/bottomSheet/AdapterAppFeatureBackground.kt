/*
 * Draws the editing grid's backgrounds on BaseListAdapter, diffed by uid, and each cell takes the
 * resource held in its feature's position field.
 */
package com.prisalin.home.ui.home.bottomSheet

import com.prisalin.common.base.BaseListAdapter
import fu.EditableFeature
import resources.R

/** The mini apps sheet's grid behind its features while editing: each place's background. */
class AdapterAppFeatureBackground : BaseListAdapter<EditableFeature>(
    areItemsTheSame = { oldItem, newItem -> oldItem.uid == newItem.uid },
    areContentsTheSame = { oldItem, newItem -> oldItem == newItem }
) {
    override fun getItemViewType(position: Int): Int = R.layout.item_app_feature_background

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // This position is the feature's own field, used as a drawable resource id, and not the
        // adapter position.
        holder.itemView.setBackgroundResource(getItem(position).position)
    }
}
