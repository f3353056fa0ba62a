/*
 * Holds a merchant's credit purchases as one observable value and lets the screen open or close
 * single purchases. The navigation arguments are turned into the domain model once, when the view
 * model is built, and stored in a MutableStateFlow. The screen reads that value through
 * contractDetails. Each tap on a purchase replaces the whole value with a copy in which only the
 * matching purchases have their isExpanded flag flipped. Receipt taps are accepted but change
 * nothing.
 */
package purchasedetails

import com.prisalin.app.android.ui.credit.installment.purchaseDetails.FragmentCreditInstallmentPurchaseDetailsArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsItemsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsTextValueDomain
import com.prisalin.navigation.model.credit.installment.purchaceDetails.NavModelCreditInstallmentPurchaseDetailsTextValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A merchant's purchases made with the credit, as the purchase list hands them on. A purchase tapped opens or
 * closes its more details. The receipt has no screen of its own in the build (nothing takes a purchase's tracking
 * code), so its tap does nothing.
 */
class CreditInstallmentPurchaseDetailsViewModel(args: FragmentCreditInstallmentPurchaseDetailsArgs) : ViewModelBase() {
    /**
     * The arguments are read only here, so later changes live only in this flow's value. Opening a
     * purchase never touches args.
     */
    private val details = MutableStateFlow(args.contractDetails.let { contract ->
        ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain(
            contract.imageId, contract.merchantName.toDomain(), contract.totalAmount.toDomain(),
            contract.items.map { group ->
                ResponseCreditInstallmentPurchaseDetailsItemsDomain(group.title, group.itemDetails.map {
                    // Each purchase keeps the isExpanded it arrived with, so a purchase can start
                    // out already open.
                    ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain(
                        it.icon, it.trackingCode, it.title.toDomain(), it.date.toDomain(), it.orderId.toDomain(),
                        it.moreDetails.map { more -> more.toDomain() }, it.parentTitle, it.isExpanded
                    )
                })
            },
            contract.pageTitle
        )
    })

    /**
     * The value is handed out as a read-only StateFlow, so only onItemClicked can replace it.
     */
    fun contractDetails(): StateFlow<ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain> = details

    /**
     * A purchase is matched by data-class equality, so the caller must pass the purchase as it is
     * now shown. If item A arrives with isExpanded=false, the first tap sets it to true. A second
     * tap must pass A with true; a stale copy with false no longer matches, and nothing flips.
     */
    fun onItemClicked(item: ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) {
        val current = details.value
        // When no purchase matches, the copied value equals the old one, and StateFlow conflates
        // equal values, so collectors get no new emission. Every equal purchase in every group
        // flips, not just the first one found.
        details.value = current.copy(items = current.items.map { group ->
            group.copy(itemDetails = group.itemDetails.map { if (it == item) it.copy(isExpanded = !it.isExpanded) else it })
        })
    }

    fun onReceiptClicked(@Suppress("UNUSED_PARAMETER") item: ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) = Unit

    private fun NavModelCreditInstallmentPurchaseDetailsTextValue.toDomain() = ResponseCreditInstallmentPurchaseDetailsTextValueDomain(text, value)
}
