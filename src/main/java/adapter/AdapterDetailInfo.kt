/*
 * Shows a receipt's title/value pairs. When a value is a draft detail model, its value text is
 * shown and a tap hands the pair to the view model's copy handler. Any other value is shown
 * through toString, and tapping it does nothing.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.transactionDetail.ResponseDraftTransActionDetailsActivityDetailDomain
import com.prisalin.transactions_detail.ui.ViewModelTransactionsDetail

/** The receipt's rows: a title and its value; tapping a row hands it to the view model to copy. */
class AdapterDetailInfo(private val viewModel: ViewModelTransactionsDetail) :
    RecyclerView.Adapter<AdapterDetailInfo.Holder>() {
    private val items = mutableListOf<Pair<Any?, Any?>>()

    /**
     * This only swaps the stored pairs and does not notify the adapter. Rows change on screen only
     * when the RecyclerView next rebinds.
     */
    fun setItems(list: List<Pair<Any?, Any?>>) {
        items.clear()
        items.addAll(list)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_detail_info, parent, false)
    )

    override fun getItemCount() = items.size

    /**
     * The click listener is set on every bind, so a recycled row always copies the pair it
     * currently shows.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (title, value) = items[position]
        val detail = value as? ResponseDraftTransActionDetailsActivityDetailDomain
        holder.itemView.findViewById<TextView>(R.id.text_info_title).text = title?.toString().orEmpty()
        // A pair of ("Amount", 5000) shows "5000", and a null title or value shows an empty text.
        holder.itemView.findViewById<TextView>(R.id.text_info_value).text = detail?.value ?: value?.toString().orEmpty()
        // title.toString() turns a null title into the text "null".
        holder.itemView.setOnClickListener { detail?.let { viewModel.onCopyClicked(title.toString() to it) } }
    }
}
