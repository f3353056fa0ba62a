/*
 * Turns a network plan receipt into its domain model, defaulting missing texts and lists to empty
 * and flagging each line by the list it came from.
 */
package creditplan

import com.prisalin.app.android.datanetwork.model.credit.plans.PlanReceipt
import com.prisalin.app.android.datanetwork.model.credit.plans.ResponseCreditPlanReceipt
import com.prisalin.app.android.domain.model.credit.plan.PlanReceiptDomain
import com.prisalin.app.android.domain.model.credit.plan.ResponseCreditPlanReceiptDomain
import credit.mapToNew

/** A plan's receipt: its wallet card (icon under [imageUrl]), the receipt's lines, then its description lines. */
object ReceiptMapper {
    /**
     * Receipt lines come first with isDescriptionItem false, then description lines with it true;
     * a missing creditWallet stays null.
     */
    fun toDomain(response: ResponseCreditPlanReceipt, imageUrl: String) = ResponseCreditPlanReceiptDomain(
        creditWalletDomain = response.creditWallet?.mapToNew(imageUrl, ""),
        header = response.header.orEmpty(),
        receiptItems = response.receiptItems.orEmpty().map { toDomain(it, false) } +
            response.descriptionItems.orEmpty().map { toDomain(it, true) },
        footer = response.footer.orEmpty()
    )

    /**
     * expandable is true only for a non-empty description; a null or empty one gives false, and a
     * null description becomes empty.
     */
    private fun toDomain(item: PlanReceipt, isDescriptionItem: Boolean) = PlanReceiptDomain(
        title = item.title.orEmpty(), value = item.value.orEmpty(), description = item.description.orEmpty(),
        expandable = item.description?.isNotEmpty() == true, isDescriptionItem = isDescriptionItem
    )
}
