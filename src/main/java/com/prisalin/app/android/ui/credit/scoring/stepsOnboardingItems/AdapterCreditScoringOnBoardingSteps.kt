/*
 * Shows scoring configuration items sorted by their order field, each row with a title and a
 * description joined from its parts. Only items with a link URL get a click listener.
 */
package com.prisalin.app.android.ui.credit.scoring.stepsOnboardingItems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigItemsDomain

/** The credit scoring step's items, in their order: title and description; a tapped item with a link opens it. */
class AdapterCreditScoringOnBoardingSteps(
    private val onClick: (ResponseCreditScoringConfigItemsDomain) -> Unit
) : RecyclerView.Adapter<AdapterCreditScoringOnBoardingSteps.Holder>() {
    private var items: List<ResponseCreditScoringConfigItemsDomain> = emptyList()

    fun setItems(items: List<ResponseCreditScoringConfigItemsDomain>) {
        // sortedBy is stable, so items with equal order values keep their incoming order; for
        // example, orders 3a, 1, 3b become 1, 3a, 3b.
        this.items = items.sortedBy { it.order }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_credit_scoring_step, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.textViewScoringStepTitle).text = item.title
        // Empty parts are dropped before joining with single spaces, so prefix "Read", an empty
        // label and postfix "now" give "Read now" with no double space.
        holder.itemView.findViewById<TextView>(R.id.textViewScoringStepDescription).text =
            listOf(item.description.prefix, item.description.linkLabel, item.description.postfix).filter { it.isNotEmpty() }.joinToString(" ")
        // Passing null removes a listener left from a recycled row, so an item with no link stays
        // unclickable.
        holder.itemView.setOnClickListener(if (item.linkUrl.isNotEmpty()) View.OnClickListener { onClick(item) } else null)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
