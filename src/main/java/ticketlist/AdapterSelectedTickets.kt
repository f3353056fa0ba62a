/*
 * Splits the order's ticket info once, when the adapter is built, and shows each piece as the
 * title of a plain inflated row, so the rows stay fixed after that.
 */
package ticketlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.namakabroud.ui.sledge.previewTicket.ViewModelSledgePreview

/** The sledge preview's chosen tickets: a row each part of the order's ticket info ("2 A - 1 B"). */
class AdapterSelectedTickets(viewModel: ViewModelSledgePreview) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Splits on the exact " - " separator and drops empty pieces, so "" gives no rows and "2 A - "
     * gives one row, "2 A".
     */
    private val items = viewModel.getParams().ticketInfo.split(" - ").filter { it.isNotEmpty() }

    override fun getItemCount() = items.size

    /**
     * The holder keeps no view fields, so each bind looks up the title view again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_preview_info, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is always below items.size, because the item count is items.size.
        holder.itemView.findViewById<TextView>(R.id.text_view_info_title).text = items[position]
    }
}
