/*
 * Shows each payment step config item's value as one line of a RecyclerView; submitItems swaps in
 * the whole list and redraws every row, and binding reads only the item's value.
 */
package creditpayment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentStepConfigItemDomain

/** The payment step's details, a line each. */
class CreditConfigHolder : RecyclerView.Adapter<CreditConfigHolder.Holder>() {
    /**
     * Starts empty, so the list shows no rows until submitItems is called.
     */
    private var items: List<ResponseCreditPaymentStepConfigItemDomain> = emptyList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun submitItems(items: List<ResponseCreditPaymentStepConfigItemDomain>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The layout's root must be a TextView, or the cast fails as soon as a row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_credit_payment_detail, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].value
    }

    override fun getItemCount() = items.size
}
