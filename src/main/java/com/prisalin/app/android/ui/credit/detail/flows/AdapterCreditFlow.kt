/*
 * Shows credit plan groups as selectable rows in a ListAdapter, diffed by groupId. Each bind fills
 * the row from the group and wires two callbacks: a row tap reports the group to onSelect, and the
 * link text reports it to onLink. The radio button only mirrors group.selected, so a new choice
 * appears only after a list with updated flags is submitted.
 */
package com.prisalin.app.android.ui.credit.detail.flows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.navigation.model.credit.NavModelCreditPlanGroup

/** The credit flows to choose from (a plan's groups): a tap selects one, its link opens the group's page. */
class AdapterCreditFlow(
    private val onSelect: (NavModelCreditPlanGroup) -> Unit,
    private val onLink: (NavModelCreditPlanGroup) -> Unit
) : ListAdapter<NavModelCreditPlanGroup, AdapterCreditFlow.ViewHolder>(Diff) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_credit_flow, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = getItem(position)
        with(holder.itemView) {
            findViewById<RadioButton>(R.id.radioButtonFlow).isChecked = group.selected
            findViewById<TextView>(R.id.textViewFlowTitle).text = group.title
            findViewById<TextView>(R.id.textViewFlowCost).text = group.cost
            findViewById<TextView>(R.id.textViewFlowSubtitle).text = group.subTitle
            findViewById<TextView>(R.id.textViewFlowDescription).text = group.description
            findViewById<TextView>(R.id.textViewFlowLink).apply {
                text = group.linkTitle
                // An empty linkUrl hides the link. Its click listener is still set, but a view
                // that is gone takes no taps.
                visibility = if (group.linkUrl.isEmpty()) View.GONE else View.VISIBLE
                setOnClickListener { onLink(group) }
            }
            isEnabled = group.active
            // The active check guards the row tap on its own, apart from isEnabled. The link's
            // listener has no such check, so an inactive group's link still calls onLink.
            setOnClickListener { if (group.active) onSelect(group) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<NavModelCreditPlanGroup>() {
        /**
         * Rows are matched by groupId, and a matched row is rebound whenever the group's equals
         * reports a difference.
         */
        override fun areItemsTheSame(oldItem: NavModelCreditPlanGroup, newItem: NavModelCreditPlanGroup) = oldItem.groupId == newItem.groupId
        override fun areContentsTheSame(oldItem: NavModelCreditPlanGroup, newItem: NavModelCreditPlanGroup) = oldItem == newItem
    }
}
