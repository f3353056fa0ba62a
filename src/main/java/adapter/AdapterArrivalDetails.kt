/*
 * Lists plain strings, one TextView row each. Each setItems call swaps the whole list and redraws
 * every row.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.namakabroud.ui.telecabin.preview.ViewModelPreviewTelecabin

/** The telecabin order's details on its preview: a row a detail. */
class AdapterArrivalDetails(private val viewModel: ViewModelPreviewTelecabin) : RecyclerView.Adapter<AdapterArrivalDetails.ViewHolder>() {

    private var items: List<String> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The list reference is replaced rather than copied, and notifyDataSetChanged redraws every
     * row without animations.
     */
    fun setItems(items: List<String>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_arrival_detail, parent, false))

    /**
     * The row's root view is cast to TextView, so item_arrival_detail must have a TextView as its
     * root or binding throws ClassCastException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position]
    }
}
