/*
 * Identifies a fund provider by integer code, title and interest rate.
 */
package com.prisalin.app.android.domain.model.credit.plan

data class FundProviderDomain(
    val fundProviderCode: Int,
    val title: String,
    val interestRate: Double
)
