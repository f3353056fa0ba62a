/*
 * Binds charity organizations into the shared charity row layout. The base list adapter treats
 * rows with the same businessId as the same item and compares contents by full equality.
 */
package adapter

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.charity.ui.main.ViewModelMainCharity
import com.prisalin.common.base.BaseListAdapter
import com.prisalin.mini_domain.model.charity.ResponseOrganizationDomain

/** The charity main screen's organizations (name and description); a tap opens a new donation's sheet for it. */
class AdapterCharityGroups(viewModel: ViewModelMainCharity) : BaseListAdapter<ResponseOrganizationDomain>(
    { old, new -> old.businessId == new.businessId }, { old, new -> old == new }
) {
    init {
        // A tap forwards the tapped organization to the view model's openNewDonation.
        setOnItemClick { item, _ -> viewModel.openNewDonation(item) }
    }

    // Every row has the same view type, the layout id itself.
    override fun getItemViewType(position: Int): Int = R.layout.p10_item_charity

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The base class binds first, and only then are the texts set.
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.text_charity_title).text = item.name
        // The description goes into the view named for an amount, because this layout is shared
        // with the recommended donations list.
        holder.itemView.findViewById<TextView>(R.id.text_charity_amount).text = item.description
    }
}
