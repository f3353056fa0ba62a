/*
 * Shows one TextView row per alert description, displaying its note. ListAdapter diffs the rows by
 * equality.
 */
package com.prisalin.traffic_infringement.ui.listv2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.trafficInfringement.AlertDescriptionDomain

/** The fines list's report alert: one line a description note. */
class AdapterAlertDescription : ListAdapter<AlertDescriptionDomain, AdapterAlertDescription.Holder>(
    object : DiffUtil.ItemCallback<AlertDescriptionDomain>() {
        /**
         * Because identity is full equality, a changed item is seen as removed and reinserted
         * rather than changed. areContentsTheSame therefore only ever runs on equal items.
         */
        override fun areItemsTheSame(oldItem: AlertDescriptionDomain, newItem: AlertDescriptionDomain) = oldItem == newItem
        override fun areContentsTheSame(oldItem: AlertDescriptionDomain, newItem: AlertDescriptionDomain) = oldItem == newItem
    }
) {
    // The cast requires the layout's root to be a TextView; any other root throws
    // ClassCastException here.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_alert_description, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = getItem(position).note
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
