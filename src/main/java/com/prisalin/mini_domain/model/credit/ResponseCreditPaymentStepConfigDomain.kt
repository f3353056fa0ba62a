/*
 * Holds display settings for a credit payment step; every field except colors can be reassigned.
 */
package com.prisalin.mini_domain.model.credit

data class ResponseCreditPaymentStepConfigDomain(
    var icon: String,
    var title: String,
    var amount: String,
    var tacUrl: String,
    var tacTitle: String,
    var hintMessage: String,
    var items: List<ResponseCreditPaymentStepConfigItemDomain>,
    val colors: List<Int>
)
