package plateitem

import android.view.View
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.navigation.model.bill.PlateDetail
import com.prisalin.navigation.model.toll.NavModelItemPlateActionData
import com.prisalin.navigation.model.toll.PlateActionType
import listitem.Item

/** The screen that hears which plate letter was chosen in the letters sheet. */
interface PlateListener {
    fun onPlateDetailSelected(item: PlateDetail)
}

/** The screen that hears which action was chosen for a saved plate. */
interface PlateActionListener {
    fun onPlateAction(action: PlateActionType, item: com.prisalin.navigation.model.toll.NavModelPlateItemInfo?)
}

/** A plate letter's row: its title; a tap chooses it. */
class PlateDetailsResult(private val detail: PlateDetail, private val onClick: (PlateDetail) -> Unit) : Item {
    override fun getLayout() = R.layout.item_congestion_row
    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.text_view_congestion_row).text = detail.title
        itemView.setOnClickListener { onClick(detail) }
    }
    override fun getCount() = 1
}

/** A saved plate's action row: its title; a tap chooses its type. */
class PlateActionItem(private val action: NavModelItemPlateActionData, private val onClick: (PlateActionType) -> Unit) : Item {
    override fun getLayout() = R.layout.item_congestion_row
    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.text_view_congestion_row).text = action.title
        itemView.setOnClickListener { onClick(action.type) }
    }
    override fun getCount() = 1
}
