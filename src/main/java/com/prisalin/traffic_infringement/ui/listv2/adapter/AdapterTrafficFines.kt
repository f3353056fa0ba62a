/*
 * Shows one FineV2Domain list as a mix of fine rows and header rows. getItemViewType reads each
 * item's viewHolderType, onCreateViewHolder maps that number back to pick a layout, and
 * onBindViewHolder branches on the holder's class. Items are matched by violationId and row type
 * together. Fine rows hand the fine to onFineClicked for paying, and the violation id to
 * onViolationClicked for its picture.
 */
package com.prisalin.traffic_infringement.ui.listv2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemTrafficFineBinding
import com.prisalin.app.android.databinding.ItemTrafficFineHeaderBinding
import com.prisalin.mini_domain.model.trafficInfringement.FineV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.InfringementVHType
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPayV2Status
import priceformat.placeCommaPriceFormat

/**
 * The fines list's rows: a fine (title, amount, date, place, status; pay on an unpaid one, its
 * picture when it has one) or the header above the paid ones.
 */
class AdapterTrafficFines(
    private val context: Context,
    private val onFineClicked: (FineV2Domain) -> Unit,
    private val onViolationClicked: (String) -> Unit
) : ListAdapter<FineV2Domain, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<FineV2Domain>() {
    /**
     * Including the row type keeps a header and a fine apart even when their ids match or are both
     * null. Two headers with null ids still match each other.
     */
    override fun areItemsTheSame(oldItem: FineV2Domain, newItem: FineV2Domain) =
        oldItem.violationId == newItem.violationId && oldItem.viewHolderType == newItem.viewHolderType
    override fun areContentsTheSame(oldItem: FineV2Domain, newItem: FineV2Domain) = oldItem == newItem
}) {
    // A null viewHolderType counts as ITEM. The returned Int is the enum's own number, which
    // valuesOf turns back into the enum in onCreateViewHolder.
    override fun getItemViewType(position: Int) = (getItem(position).viewHolderType ?: InfringementVHType.ITEM).viewHolderType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than HEADER, including an unknown number, gets a fine row.
        return if (InfringementVHType.valuesOf(viewType) == InfringementVHType.HEADER)
            HeaderHolder(ItemTrafficFineHeaderBinding.inflate(inflater, parent, false))
        else FineHolder(ItemTrafficFineBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val fine = getItem(position)
        if (holder is HeaderHolder) {
            holder.binding.textViewHeader.text = fine.viewHolderHeaderTitle
            return
        }
        // Every holder that is not a header comes from the else branch above, so it is a
        // FineHolder.
        with((holder as FineHolder).binding) {
            textViewFineTitle.text = fine.title
            // Unlike the details screen, this amount goes through placeCommaPriceFormat.
            textViewFineAmount.text = fine.fineDetail?.amount?.toString()?.placeCommaPriceFormat(context)
            // Prefers the simple date text and falls back to the raw date. The location line
            // likewise falls back to the city.
            textViewFineDate.text = fine.fineDetail?.dateSimpleText ?: fine.fineDetail?.date
            textViewFineLocation.text = fine.fineDetail?.location ?: fine.fineDetail?.city
            textViewFineStatus.text = fine.statusText
            buttonPayFine.visibility = if (fine.status == TrafficInfringementPayV2Status.NOT_PAID) View.VISIBLE else View.GONE
            buttonPayFine.setOnClickListener { onFineClicked(fine) }
            // The picture button shows only when hasImage is true and a violation id exists. The
            // click handler checks the id again before calling.
            buttonFineImage.visibility = if (fine.hasImage == true && fine.violationId != null) View.VISIBLE else View.GONE
            buttonFineImage.setOnClickListener { fine.violationId?.let(onViolationClicked) }
        }
    }

    class FineHolder(val binding: ItemTrafficFineBinding) : RecyclerView.ViewHolder(binding.root)

    class HeaderHolder(val binding: ItemTrafficFineHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}
