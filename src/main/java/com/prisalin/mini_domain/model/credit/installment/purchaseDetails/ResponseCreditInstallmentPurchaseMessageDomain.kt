/*
 * Holds the image id, title and description of an installment purchase message.
 */
package com.prisalin.mini_domain.model.credit.installment.purchaseDetails

data class ResponseCreditInstallmentPurchaseMessageDomain(val imageId: String, val title : String, val description : String)
