/*
 * Shows a fine's rows in a ListAdapter, matched by the fine detail's billId and redrawn when any
 * field changes. Each row fills its texts from the fine and its detail. The pay button shows only
 * for NOT_PAID fines, and the image button is always hidden. A tap on pay hands the whole fine to
 * onPayClicked.
 */
package com.prisalin.traffic_infringement.ui.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemTrafficFineBinding
import com.prisalin.mini_domain.model.trafficInfringement.FineDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPayStatus

/** The fine details screen's rows: a fine (title, amount, date, place, status) with pay on an unpaid one. */
class AdapterTrafficInfringementDetail(
    private val onPayClicked: (FineDomain) -> Unit
) : ListAdapter<FineDomain, AdapterTrafficInfringementDetail.FineHolder>(object : DiffUtil.ItemCallback<FineDomain>() {
    /**
     * Fines whose detail or billId is null all compare as the same item here, because null equals
     * null.
     */
    override fun areItemsTheSame(oldItem: FineDomain, newItem: FineDomain) = oldItem.fineDetail?.billId == newItem.fineDetail?.billId
    override fun areContentsTheSame(oldItem: FineDomain, newItem: FineDomain) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FineHolder(ItemTrafficFineBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FineHolder, position: Int) {
        val fine = getItem(position)
        with(holder.binding) {
            // Falls back to fineTypeText when the title is null.
            textViewFineTitle.text = fine.title ?: fine.fineTypeText
            // The amount is shown raw through toString, without price formatting. A null detail
            // sets null text, which empties the view.
            textViewFineAmount.text = fine.fineDetail?.amount?.toString()
            textViewFineDate.text = fine.fineDetail?.fineDateSimpleText
            textViewFineLocation.text = fine.fineDetail?.location
            textViewFineStatus.text = fine.statusText
            // Visibility is set in both directions because holders are recycled between paid and
            // unpaid fines.
            buttonPayFine.visibility = if (fine.status == TrafficInfringementPayStatus.NOT_PAID) View.VISIBLE else View.GONE
            buttonPayFine.setOnClickListener { onPayClicked(fine) }
            buttonFineImage.visibility = View.GONE
        }
    }

    class FineHolder(val binding: ItemTrafficFineBinding) : RecyclerView.ViewHolder(binding.root)
}
