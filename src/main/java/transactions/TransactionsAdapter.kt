/*
 * Shows a paged list in a single RecyclerView backed by one mutable list, where each row's
 * viewType picks the view that is built and how it is filled. Before asking for a page the caller
 * appends a loading row with addLoadingItem. addItems then drops that row, appends the page and
 * compares the transaction rows with the backend's total. The item-click and all-loaded listeners
 * are optional and read only when they fire, so setting either to null silences it. clear empties
 * the list for a fresh first page.
 */
package transactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.transactions.ActivitiesItemDomain
import com.prisalin.mini_domain.model.transactions.TransactionViewType
import util.DateFormatter

/**
 * The transactions list's rows: drafts and transactions (name, description, amount), a day's
 * header, and a loading row at the end while the next page is asked for. Once the transactions
 * shown reach the total the backend reports, the listener hears that all are loaded.
 */
class TransactionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(activitiesItemDomain: ActivitiesItemDomain)
    }

    interface OnAllItemsLoadedListener {
        fun onAllItemsLoaded()
    }

    /**
     * The only source of positions. A loading row is a placeholder item that carries just its
     * viewType.
     */
    private val items = mutableListOf<ActivitiesItemDomain>()
    private var onItemClickListener: OnItemClickListener? = null
    private var onAllItemsLoadedListener: OnAllItemsLoadedListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnAllItemsLoadedListener(listener: OnAllItemsLoadedListener?) {
        onAllItemsLoadedListener = listener
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Each call adds another loading row. addItems removes all of them at once.
     */
    fun addLoadingItem() {
        items.add(ActivitiesItemDomain(viewType = TransactionViewType.VIEW_TYPE_LOADING))
        notifyItemInserted(items.size - 1)
    }

    /** A page's rows after those shown, in place of the loading row. */
    fun addItems(newItems: List<ActivitiesItemDomain>, totalElements: Int) {
        // Every loading row goes, wherever it sits, so the page is appended after the real rows
        // only.
        items.removeAll { it.viewType == TransactionViewType.VIEW_TYPE_LOADING }
        items.addAll(newItems)
        notifyDataSetChanged()
        // Only VIEW_TYPE_TRANSACTION rows count, not headers or other rows. With a total of 25,
        // pages of 20 and then 5 transactions reach 25 >= 25 and the listener fires. Once reached,
        // it fires again on every later addItems call, and at once when totalElements is 0.
        if (items.count { it.viewType == TransactionViewType.VIEW_TYPE_TRANSACTION } >= totalElements) {
            onAllItemsLoadedListener?.onAllItemsLoaded()
        }
    }

    override fun getItemCount() = items.size

    /**
     * This Int is what onCreateViewHolder receives as viewType.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            TransactionViewType.VIEW_TYPE_LOADING -> ProgressBar(parent.context)
            // setPadding takes raw pixels, so this padding does not scale with screen density.
            TransactionViewType.VIEW_TYPE_DATE_HEADER -> TextView(parent.context).apply { setPadding(24, 16, 24, 8) }
            else -> LayoutInflater.from(parent.context).inflate(R.layout.p10_item_transaction, parent, false)
        }
        // A bare holder with no cached views. The child views are looked up by id on each bind.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view: View = holder.itemView
        when (item.viewType) {
            TransactionViewType.VIEW_TYPE_LOADING -> Unit
            // A missing creationDate is formatted as 0L, not skipped.
            TransactionViewType.VIEW_TYPE_DATE_HEADER -> (view as TextView).text = DateFormatter.formatDate(item.creationDate ?: 0L)
            else -> {
                view.findViewById<TextView>(R.id.text_transaction_name).text = item.name
                view.findViewById<TextView>(R.id.text_transaction_description).text = item.description
                // A null amount shows as "0".
                view.findViewById<TextView>(R.id.text_transaction_amount).text = (item.amount ?: 0).toString()
                // The listener is read when the row is clicked, not when it is bound, so one set
                // later still receives clicks.
                view.setOnClickListener { onItemClickListener?.onItemClick(item) }
            }
        }
    }
}
