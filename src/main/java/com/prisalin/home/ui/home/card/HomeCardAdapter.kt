/*
 * Binds home card items to one card layout and forwards taps to callbacks set by its owner. Items
 * match only when they are equal, so a changed card counts as a different item.
 */
package com.prisalin.home.ui.home.card

import android.view.View
import bu.R
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.prisalin.mini_domain.model.home.CardBoxDetailDomain
import com.prisalin.common.base.BaseListAdapter

class HomeCardAdapter : BaseListAdapter<CardBoxDetailDomain>(areItemsTheSame = { oldItem, newItem ->
    oldItem == newItem
}, areContentsTheSame = { oldItem, newItem ->
    oldItem == newItem
}) {
    var onMoreClick: (() -> Unit)? = null
    override fun getItemViewType(position: Int) = R.layout.item_home_card

    // Read when a tap happens rather than at bind time, so it can be assigned after rows are
    // bound; while it is null, taps do nothing.
    var onItemClick: (() -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.apply {
            // The card body and all four numbered buttons fire the same argument-free onItemClick,
            // so which one was tapped is not passed on; only the more button uses onMoreClick.
            this.setOnClickListener { onItemClick?.invoke() }
            this.findViewById<MaterialButton>(R.id.firstButton).setOnClickListener { onItemClick?.invoke() }
            this.findViewById<MaterialButton>(R.id.secondButton).setOnClickListener { onItemClick?.invoke() }
            this.findViewById<MaterialButton>(R.id.thirdButton).setOnClickListener { onItemClick?.invoke() }
            this.findViewById<MaterialButton>(R.id.fourthButton).setOnClickListener { onItemClick?.invoke() }
            this.findViewById<MaterialButton>(R.id.moreButton).setOnClickListener { onMoreClick?.invoke() }
            this.findViewById<LottieAnimationView>(R.id.lottieView).setScale(0.2F)
        }
    }
}
