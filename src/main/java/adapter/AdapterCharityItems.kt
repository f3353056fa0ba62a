/*
 * Binds recommended donations into the shared charity row layout. Rows count as the same item when
 * both organization and amount match, so two recommendations for one organization with equal
 * amounts are treated as one row.
 */
package adapter

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.charity.ui.main.ViewModelMainCharity
import com.prisalin.common.base.BaseListAdapter
import com.prisalin.mini_domain.model.charity.ResponseCharityRecommendationItemDomain

/** The charity main screen's recommended donations (title and amount); a tap opens the donation's preview. */
class AdapterCharityItems(viewModel: ViewModelMainCharity) : BaseListAdapter<ResponseCharityRecommendationItemDomain>(
    { old, new -> old.organization == new.organization && old.amount == new.amount }, { old, new -> old == new }
) {
    init {
        // A tap forwards the whole recommendation to openDonationPreview.
        setOnItemClick { item, _ -> viewModel.openDonationPreview(item) }
    }

    override fun getItemViewType(position: Int): Int = R.layout.p10_item_charity

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The base class binds first, and only then are the texts set.
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.text_charity_title).text = item.title
        // The amount is shown through toString, with no thousands grouping: 50000 shows as
        // "50000".
        holder.itemView.findViewById<TextView>(R.id.text_charity_amount).text = item.amount.toString()
    }
}
