package lines

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.namakabroud.ui.main.ViewModelMainNamakAbroud

/** A line of a telecabin menu: its title and uid, as the landing hands the menu's services on. */
data class LineItem(val title: String, val uid: String)

/** The lines sheet's rows (a line's title); a tap hands the line, with the menu it belongs to, to the landing's view model. */
class LinesAdapter(
    private val viewModel: ViewModelMainNamakAbroud,
    private val items: Array<LineItem>,
    private val voucherId: String,
    private val businessId: String,
    private val businessName: String,
    private val logoUrl: String?,
    private val billType: Int
) : RecyclerView.Adapter<LinesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_namak_abroud_menu, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.text_view_namak_abroud_menu_title).text = item.title
        holder.itemView.setOnClickListener {
            viewModel.onListItemClicked(item.uid, businessId, voucherId, businessName, item.title, logoUrl ?: "", billType)
        }
    }
}
