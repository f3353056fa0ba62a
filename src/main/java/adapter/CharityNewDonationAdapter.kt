package adapter

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.common.base.BaseListAdapter
import com.prisalin.navigation.model.charity.NavModelDonationRecommendation
import newdonation.ViewModelCharityNewDonation

/** The new donation sheet's amounts: the recommended ones of the organization the sheet's view model holds; one tapped opens its preview. */
class CharityNewDonationAdapter(viewModel: ViewModelCharityNewDonation) : BaseListAdapter<NavModelDonationRecommendation>(
    { old, new -> old.amount == new.amount }, { old, new -> old == new }
) {
    init {
        submitList(viewModel.model.recomendations)
        setOnItemClick { item, _ -> viewModel.openDonationPreview(item.amount) }
    }

    override fun getItemViewType(position: Int): Int = R.layout.p10_item_charity

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.text_charity_title).text = getItem(position).amount.toString()
    }
}
