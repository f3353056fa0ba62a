/*
 * Bundles the credit id, fund provider code and step code for a request.
 */
package com.prisalin.app.android.domain.model.credit.wallet

data class RequestCreditChequeStepFlowDomain(
        val creditId: String,
        val fundProviderCodeDomain: Int,
        val stepCode: Int)
