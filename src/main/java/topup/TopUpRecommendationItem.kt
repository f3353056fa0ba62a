/*
 * A Groupie item that binds one saved number. It shows the title and the number as text, loads the
 * operator's image by its id, and has two click targets that hand the same item to different
 * callbacks.
 */
package topup

import android.widget.ImageView
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.image.loader.ImageLoader
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

/** A saved number on the top-up screen: a tap picks it, its more icon hands it to [deleteItem]. */
class TopUpRecommendationItem(
    private val targetedCellNumberItemDomain: TargetedCellNumberItemDomain,
    private val imageLoader: ImageLoader,
    private val selectedItem: (TargetedCellNumberItemDomain) -> Unit,
    private val deleteItem: (TargetedCellNumberItemDomain) -> Unit
) : Item() {
    override fun getLayout() = R.layout.p6e_item_top_up_recommendation

    /**
     * Every view is set again on each bind, since views are reused across items;
     * setOnClickListener replaces the previous listener and does not add another.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.text_view_top_up_recommendation_name).text = targetedCellNumberItemDomain.title
        view.findViewById<TextView>(R.id.text_view_top_up_recommendation_number).text = targetedCellNumberItemDomain.cellNumber
        imageLoader.load(targetedCellNumberItemDomain.operator.imageId, imageView = view.findViewById<ImageView>(R.id.image_view_top_up_recommendation_operator))
        view.setOnClickListener { selectedItem(targetedCellNumberItemDomain) }
        // The more icon has its own listener, so taps on it go to deleteItem and not to the row's
        // selectedItem.
        view.findViewById<ImageView>(R.id.image_view_top_up_recommendation_more).setOnClickListener { deleteItem(targetedCellNumberItemDomain) }
    }
}
