package com.prisalin.app.android.ui.credit.installment.detail

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.installment.old.detail.PaymentOrderDetailsDomain
import com.prisalin.app.android.list.adapter.Item
import com.prisalin.common.extension.toPriceFormat
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder

/** A payment order of the instalment detail: its number and what is left to pay on it; a tap calls [onClick]. */
class OrderItem(private val order: PaymentOrderDetailsDomain, private val onClick: () -> Unit) : Item() {
    override fun getLayout() = R.layout.item_installment_order

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.containerView
        view.findViewById<TextView>(R.id.textView_installment_order_title).text =
            view.context.getString(R.string.installment_order_title, order.order)
        view.findViewById<TextView>(R.id.textView_installment_order_amount).text =
            (order.amount - order.settlementAmount).toString().toPriceFormat(view.context)
        view.setOnClickListener { onClick() }
    }
}

/** The header between the pinned orders and the others. */
class PinnedHeaderItem : Item() {
    override fun getLayout() = R.layout.item_installment_order_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) = Unit
}
