package menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.namakAbroud.ResponseMenuItemsDomain
import com.prisalin.namakabroud.ui.main.ViewModelMainNamakAbroud

/** The telecabin and sledge landing's menu: a row a menu item (its title), a tap handed to the landing's view model. */
class MenuAdapter(private val viewModel: ViewModelMainNamakAbroud) :
    ListAdapter<ResponseMenuItemsDomain, MenuAdapter.ViewHolder>(object : DiffUtil.ItemCallback<ResponseMenuItemsDomain>() {
        override fun areItemsTheSame(oldItem: ResponseMenuItemsDomain, newItem: ResponseMenuItemsDomain) = oldItem.uid == newItem.uid
        override fun areContentsTheSame(oldItem: ResponseMenuItemsDomain, newItem: ResponseMenuItemsDomain) = oldItem == newItem
    }) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_namak_abroud_menu, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.text_view_namak_abroud_menu_title).text = item.title
        holder.itemView.setOnClickListener { viewModel.onMenuItemClicked(item) }
    }
}
