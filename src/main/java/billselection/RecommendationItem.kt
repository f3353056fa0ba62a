package billselection

import android.widget.ImageView
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.image.loader.ImageLoader
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A saved bill on the bill types screen: its title and subtitle; a tap hands on its title,
 * subtitle, id (its first info's value), type and pay methods; its menu hands on the saved bill.
 */
class RecommendationItem(
    private val recommendation: RecommendationsItemDomain,
    private val imageLoader: ImageLoader,
    private val onClick: (String, String, String, BillType, List<BillPayMethod>) -> Unit,
    private val onMenuClick: (RecommendationsItemDomain) -> Unit
) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_bill_saved

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.textView_saved_bill_title).text = recommendation.title
        view.findViewById<TextView>(R.id.textView_saved_bill_subtitle).text = recommendation.subTitle
        imageLoader.load(recommendation.imageId, imageView = view.findViewById<ImageView>(R.id.imageView_saved_bill))
        view.setOnClickListener {
            onClick(
                recommendation.title, recommendation.subTitle, recommendation.info.firstOrNull()?.value.orEmpty(),
                recommendation.type, recommendation.payMethods
            )
        }
        view.findViewById<ImageView>(R.id.imageView_saved_bill_menu).setOnClickListener { onMenuClick(recommendation) }
    }
}
