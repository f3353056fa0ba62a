/*
 * Renders one contract detail section as a Groupie item: bind puts the title in one TextView and
 * flattens every line and its sub-lines into a single newline-separated text in another.
 */
package contractdetail

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.installment.detail.ContractDetailDomain
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A section of a contract's detail: its title, then each line's title and value, with its sub-lines. */
class TransactionInfoAdapter(private val contract: ContractDetailDomain) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_contract_detail

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.textView_contract_detail_title).text = contract.title
        // Each line becomes "title: value" and its sub-lines follow, each indented by two spaces.
        // A line with two sub-lines therefore yields three text lines, and an empty item list
        // leaves the field empty.
        viewHolder.itemView.findViewById<TextView>(R.id.textView_contract_detail_lines).text =
            contract.contractDetailItemList.joinToString("\n") { item ->
                (listOf("${item.title}: ${item.value}") + item.contractDetailSubItemList.map { "  ${it.text}: ${it.value}" })
                    .joinToString("\n")
            }
    }
}
