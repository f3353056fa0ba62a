/*
 * Lists the tolls a payment settles by reading viewModel.items.selectedTolls directly, with no
 * copy of its own. Count and rows therefore always follow that list.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemTollListBinding
import com.prisalin.toll.ui.confirm.ViewModelTollPaymentConfirm

/** The tolls a payment settles (the confirm screen's items): a row a toll with its date, gate and amount. */
class TollPaymentConfirmAdapter(private val viewModel: ViewModelTollPaymentConfirm) :
    RecyclerView.Adapter<TollPaymentConfirmAdapter.ViewHolder>() {

    override fun getItemCount() = viewModel.items.selectedTolls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemTollListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val toll = viewModel.items.selectedTolls[position]
        with(holder.binding) {
            textViewDate.text = toll.dateString
            // The gate column shows the toll's message text.
            textViewGateway.text = toll.messageText
            // Amounts are grouped by thousands for the default locale: 300000 shows as "300,000".
            textViewAmount.text = String.format("%,d", toll.amount)
            // The shared toll row's checkbox is hidden, because these tolls were already chosen on
            // the list.
            checkBoxToll.visibility = android.view.View.GONE
        }
    }

    class ViewHolder(val binding: ItemTollListBinding) : RecyclerView.ViewHolder(binding.root)
}
