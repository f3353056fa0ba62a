/*
 * A Groupie list item that shows one top-up amount with thousands separators and a picked or
 * unpicked background, and reports taps to the caller's callback. The item keeps no selection of
 * its own; the amount's clicked flag decides how it looks.
 */
package qn

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.AmountItemView
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import java.util.Locale

/** A listed top-up amount in the amount sheet, marked when picked; a tap hands it to [onClick]. */
class AmountRecommendationItem(
    private val amount: AmountItemView,
    private val onClick: (AmountItemView) -> Unit
) : Item() {
    override fun getLayout() = R.layout.p6d_item_amount_recommendation

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val text = viewHolder.itemView.findViewById<TextView>(R.id.tvAmountRecommendation)
        // Locale.US keeps comma grouping whatever the device's locale, so 50000 shows as 50,000.
        text.text = String.format(Locale.US, "%,d", amount.amount)
        text.isSelected = amount.clicked
        // The background is set on every bind, in both branches, so a recycled view never keeps
        // the previous amount's colour.
        text.setBackgroundColor(ContextCompat.getColor(text.context,
            if (amount.clicked) R.color.p6d_amount_picked else R.color.p6d_amount_unpicked))
        // The listener is set again on each bind, so a recycled view reports the amount it shows
        // now.
        viewHolder.itemView.setOnClickListener { onClick(amount) }
    }
}
