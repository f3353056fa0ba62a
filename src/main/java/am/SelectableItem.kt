package am

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.domain.model.provinces.CityDomain
import com.prisalin.app.android.domain.model.provinces.ProvincesDomain

/** A row of the province and city sheets: the place's uuid and name. */
data class ItemData(val uuid: String, val name: String)

/** A row that hands its data back when tapped. */
class SelectableItem(val itemData: ItemData, val onItemClick: (ItemData) -> Unit)

/** The province and city sheets' list: one row a name; a tap hands the row back. */
class SelectableItemAdapter : RecyclerView.Adapter<SelectableItemAdapter.Holder>() {
    var items: List<SelectableItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.view.text = item.itemData.name
        holder.view.setOnClickListener { item.onItemClick(item.itemData) }
    }

    override fun getItemCount() = items.size
}

/** Where the city sheet hands the city picked. */
interface CitySelectListener {
    fun onCitySelected(city: CityDomain)
}

/** Where the province sheet hands the province picked. */
interface PlateDetailAction {
    fun onProvinceSelected(province: ProvincesDomain)
}
