/*
 * Lists recommended fares as buttons. setItems replaces the whole list and redraws every row. A
 * tap passes that fare's whole detail object to the view model's selectAmountDetail. Each amount
 * is shown by turning it into a string and then applying placeCommaPriceFormat.
 */
package com.prisalin.taxi_payment.recommendations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemTaxiPaymentAmountRecommendatiosBinding
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentAmountDetailDomain
import com.prisalin.taxi_payment.main.ViewModelMainTaxiPayment
import priceformat.placeCommaPriceFormat

/** The taxi's recommended fares: a button each, a tap chooses its amount. */
class AdapterTaxiPaymentRecommendations(private val viewModel: ViewModelMainTaxiPayment) :
    RecyclerView.Adapter<AdapterTaxiPaymentRecommendations.Holder>() {
    /**
     * Starts empty, so nothing shows until setItems is called.
     */
    private var items: List<ResponseTaxiPaymentAmountDetailDomain> = emptyList()

    class Holder(val binding: ItemTaxiPaymentAmountRecommendatiosBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(items: List<ResponseTaxiPaymentAmountDetailDomain>) {
        this.items = items
        // There is no diff here: every visible row is rebound and no change animations run.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTaxiPaymentAmountRecommendatiosBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The amount is converted with toString before formatting, and the formatter uses the
        // row's own context.
        holder.binding.buttonAmount.text = item.amount.toString().placeCommaPriceFormat(holder.itemView.context)
        holder.binding.buttonAmount.setOnClickListener { viewModel.selectAmountDetail(item) }
    }
}
