/*
 * Fills one instalment row of a contract's list. The amount is turned to text and grouped by
 * thousands through NumberFormatter. The divider is hidden when the row is the contract's last. A
 * tap passes this row's instalment to onClick.
 */
package lf

import android.view.View
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.installment.list.ContractInstallmentDomain
import jh.ContractItem
import kl.NumberFormatter

/** One instalment of a contract's row: its title, amount and badge; a tap hands it on. */
class ContractInstallmentItem(
    private val installment: ContractInstallmentDomain,
    private val isLast: Boolean,
    private val onClick: (ContractInstallmentDomain) -> Unit
) : ContractItem {
    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.textView_contract_installment_title).text = installment.title
        itemView.findViewById<TextView>(R.id.textView_contract_installment_amount).text = NumberFormatter.format(installment.amount.toString())
        itemView.findViewById<TextView>(R.id.textView_contract_installment_badge).text = installment.badge.text
        // When isLast is true the divider is gone, so no line follows the final instalment; every
        // other row shows it.
        itemView.findViewById<View>(R.id.view_contract_installment_divider).visibility = if (isLast) View.GONE else View.VISIBLE
        itemView.setOnClickListener { onClick(installment) }
    }

    override fun getLayoutRes(): Int = R.layout.item_contract_installment

    override fun getCount(): Int = 1
}
