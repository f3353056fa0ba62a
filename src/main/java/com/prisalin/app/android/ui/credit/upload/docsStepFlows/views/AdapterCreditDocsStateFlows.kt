package com.prisalin.app.android.ui.credit.upload.docsStepFlows.views

import android.view.View
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.wallet.StepFlowsDomain
import com.prisalin.common.base.BaseListAdapter

/** The documents' flows (item_credit_docs_step_flow: a flow's title and description); a flow tapped goes to [onItemClick]'s listener. */
class AdapterCreditDocsStateFlows : BaseListAdapter<StepFlowsDomain>(
    { oldItem, newItem -> oldItem.type == newItem.type },
    { oldItem, newItem -> oldItem == newItem }
) {
    override fun getLayoutRes(position: Int): Int = R.layout.item_credit_docs_step_flow

    fun onItemClick(listener: (StepFlowsDomain, View) -> Unit) = setOnItemClick(listener)
}
