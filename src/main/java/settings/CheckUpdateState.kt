/*
 * Renders the settings list. Each row's layout is picked from the item's type, and that layout id
 * is used as the view type. Items are diffed through the settings UI package's shared comparisons.
 * Profile, category and feature rows get their texts on bind. Any other item shows the logout
 * layout with nothing bound. Every row sends its taps to onItemClick.
 */
package settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.home.AppFeatureCategoryDomain
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.settings.SettingsItem
import com.prisalin.mini_domain.model.user.ResponseUserDetail
import com.prisalin.settings.ui.areContentsTheSame as sameContents
import com.prisalin.settings.ui.areItemsTheSame as sameItem

/**
 * The settings list's adapter: the user's row (name and number), category headers, feature rows
 * and logout; a tap on a row goes to [onItemClick] with its position.
 */
class CheckUpdateState : ListAdapter<SettingsItem, CheckUpdateState.Row>(object : DiffUtil.ItemCallback<SettingsItem>() {
    override fun areItemsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean = sameItem(oldItem, newItem)
    override fun areContentsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean = sameContents(oldItem, newItem)
}) {

    var onItemClick: ((SettingsItem, Int) -> Unit)? = null

    class Row(view: View) : RecyclerView.ViewHolder(view)

    // The layout resource id doubles as the view type, so onCreateViewHolder can inflate viewType
    // directly. Anything that is not a profile, category or feature falls to the logout layout.
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is ResponseUserDetail -> R.layout.item_settings_profile
        is AppFeatureCategoryDomain -> R.layout.item_settings_category
        is AppFeatureDomain -> R.layout.item_settings_app_feature
        else -> R.layout.item_settings_logout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = getItem(position)
        val view = holder.itemView
        when (item) {
            is ResponseUserDetail -> {
                // A null or blank full name leaves the name view's text as it was.
                item.fullname?.takeIf { it.isNotBlank() }?.let { view.findViewById<TextView>(R.id.text_settings_name).text = it }
                view.findViewById<TextView>(R.id.text_settings_phone).text = item.cellNumber
            }
            is AppFeatureCategoryDomain -> view.findViewById<TextView>(R.id.text_settings_category).text = item.title
            is AppFeatureDomain -> view.findViewById<TextView>(R.id.text_settings_feature).text = item.name
        }
        // The position is read when the tap happens, from bindingAdapterPosition. It is not
        // captured at bind time, so it follows any moves made after binding.
        view.setOnClickListener { onItemClick?.invoke(item, holder.bindingAdapterPosition) }
    }
}
