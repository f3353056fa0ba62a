/*
 * Binds FeatureItemsDomain rows into item_pin_settings_feature views. The owner swaps the list
 * through updateItems, which redraws all rows, and receives row taps through onClick.
 */
package pinsettings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.security.features.FeatureItemProtectedStatus
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain

/** The features the PIN can protect, a row each: its title and whether the PIN protects it; a tap on an editable one hands it on. */
class AdapterPinSettingsFeatures(
    private var items: List<FeatureItemsDomain>,
    private val onClick: (FeatureItemsDomain) -> Unit
) : RecyclerView.Adapter<AdapterPinSettingsFeatures.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.pin_feature_title)
        val protected: SwitchCompat = view.findViewById(R.id.pin_feature_switch)
    }

    fun updateItems(items: List<FeatureItemsDomain>) {
        // The caller's list is kept as given, not copied.
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pin_settings_feature, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // Every status other than NONE counts as protected and turns the switch on.
        holder.protected.isChecked = item.isProtected != FeatureItemProtectedStatus.NONE
        // editable is compared with true, so a null value counts as not editable, both here and in
        // the tap check below.
        holder.protected.isEnabled = item.editable == true
        // The listener is set again on each bind, so a recycled row always reports the item it now
        // shows; taps on rows that aren't editable do nothing.
        holder.itemView.setOnClickListener { if (item.editable == true) onClick(item) }
    }
}
