/*
 * ListAdapter compares each submitted list with the one before it, matching rows by tracking code
 * and redrawing a matched row only when its ticket is no longer equal. Each bind writes the
 * ticket's title and connects the row's tap.
 */
package tickets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudMainTicketDomain
import com.prisalin.namakabroud.ui.main.ViewModelMainNamakAbroud

/** The telecabin and sledge landing's bought tickets: a row a ticket (its title), a tap handed to the landing's view model. */
class TicketsAdapter(private val viewModel: ViewModelMainNamakAbroud) :
    ListAdapter<ResponseNamakAbroudMainTicketDomain, TicketsAdapter.ViewHolder>(object : DiffUtil.ItemCallback<ResponseNamakAbroudMainTicketDomain>() {
        /**
         * Two rows are the same ticket when their tracking codes match, so a reordered list moves
         * rows instead of rebuilding them.
         */
        override fun areItemsTheSame(oldItem: ResponseNamakAbroudMainTicketDomain, newItem: ResponseNamakAbroudMainTicketDomain) =
            oldItem.trackingCode == newItem.trackingCode
        /**
         * Any difference found by equals redraws the matched row.
         */
        override fun areContentsTheSame(oldItem: ResponseNamakAbroudMainTicketDomain, newItem: ResponseNamakAbroudMainTicketDomain) = oldItem == newItem
    }) {

    // The holder caches no views, so bind looks them up on every call.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_namak_abroud_ticket, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * getItem reads from the list that was submitted last.
         */
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.text_view_namak_abroud_ticket_title).text = item.title
        /**
         * The listener captures the item of this bind, so a recycled row reports the ticket it
         * shows now.
         */
        holder.itemView.setOnClickListener { viewModel.onTicketClicked(item) }
    }
}
