/*
 * Copies one contract's purchase details from the domain into navigation models so they can be
 * passed to the purchase details screen. The nesting is kept: groups hold items, and each item
 * holds its more-details pairs. Every text-value pair goes through the private toNavModel.
 * Arguments are positional, so their order must follow the nav model constructors.
 */
package installment

import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsTextValueDomain
import com.prisalin.navigation.model.credit.installment.purchaceDetails.NavModelCreditInstallmentPurchaseDetailsContractDetails
import com.prisalin.navigation.model.credit.installment.purchaceDetails.NavModelCreditInstallmentPurchaseDetailsItemDetails
import com.prisalin.navigation.model.credit.installment.purchaceDetails.NavModelCreditInstallmentPurchaseDetailsItems
import com.prisalin.navigation.model.credit.installment.purchaceDetails.NavModelCreditInstallmentPurchaseDetailsTextValue

/** A merchant's purchases handed on to the purchase details screen. */
fun ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain.toNavModelContractDetails() =
    NavModelCreditInstallmentPurchaseDetailsContractDetails(
        imageId, merchantName.toNavModel(), totalAmount.toNavModel(),
        items.map { group ->
            NavModelCreditInstallmentPurchaseDetailsItems(group.title, group.itemDetails.map {
                // isExpanded and parentTitle are carried over, so the screen opens each item as
                // the domain left it.
                NavModelCreditInstallmentPurchaseDetailsItemDetails(
                    it.icon, it.trackingCode, it.title.toNavModel(), it.date.toNavModel(), it.orderId.toNavModel(),
                    it.moreDetails.map { more -> more.toNavModel() }, it.parentTitle, it.isExpanded
                )
            })
        },
        pageTitle
    )

private fun ResponseCreditInstallmentPurchaseDetailsTextValueDomain.toNavModel() = NavModelCreditInstallmentPurchaseDetailsTextValue(text, value)
