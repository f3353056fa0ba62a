package billselection

import android.widget.ImageView
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.config.BillConfigItemDomain
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.image.loader.ImageLoader
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A bill type on the bill types screen: its image and title; a tap hands on the type, its page
 * title, title, pay methods, whether it is active, its badge's message and its pay URL.
 */
class BillConfigItem(
    private val config: BillConfigItemDomain,
    private val imageLoader: ImageLoader,
    private val onClick: (BillType, String, String, List<BillPayMethod>, Boolean, String?, String?) -> Unit
) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_bill_type

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.textView_bill_type).text = config.title
        imageLoader.load(config.imageId, imageView = view.findViewById<ImageView>(R.id.imageView_bill_type))
        view.setOnClickListener {
            onClick(config.type, config.pageTitle, config.title, config.payMethods, config.active, config.badge?.message, config.payUrl)
        }
    }
}
