/*
 * Shows notice strings, one TextView row each. setItems replaces the list and redraws all rows.
 */
package com.prisalin.app.android.ui.credit.scoring.noticeMessages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R

/** The credit scoring step's notice: one line each. */
class AdapterCreditScoringStepOnBoardingNoticeMessage : RecyclerView.Adapter<AdapterCreditScoringStepOnBoardingNoticeMessage.Holder>() {
    /**
     * Stays empty until setItems is called, so the list shows zero rows at first.
     */
    private var items: List<String> = emptyList()

    fun setItems(items: List<String>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_credit_scoring_step_notice, parent, false))

    override fun getItemCount() = items.size

    /**
     * The cast needs the root of item_credit_scoring_step_notice to be a TextView; any other root
     * throws ClassCastException when a row is bound.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = items[position]
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
