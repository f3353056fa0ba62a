/*
 * A RecyclerView adapter that inflates item_credit_wallet rows and lets each
 * TransactionInfoAdapter item fill its own row.
 */
package on

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import an.TransactionInfoAdapter
import com.prisalin.app.android.R

/** The wallets screen's list: one row a credit wallet, replaced as a whole by updateItems. */
class ReceiptAdapter : RecyclerView.Adapter<ReceiptAdapter.Holder>() {
    private val items = mutableListOf<TransactionInfoAdapter>()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Clearing first and then adding leaves exactly newItems, in their order. The adapter keeps
     * its own list, so later changes to the caller's list don't reach it.
     */
    fun updateItems(newItems: List<TransactionInfoAdapter>) {
        items.clear()
        items.addAll(newItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_credit_wallet, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = items[position].bind(holder.itemView)

    override fun getItemCount() = items.size
}
