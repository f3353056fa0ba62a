/*
 * Carries a fund provider code with page and size values.
 */
package com.prisalin.app.android.domain.model.credit.installment.old.list

class RequestInstallmentContractsDomain (
    val fundProviderCode: Int,
    val page: Int,
    val size: Int
)
