/*
 * Carries the donation amount and the organization string for a voucher request.
 */
package com.prisalin.mini_domain.model.charity

data class RequestCharityDonationVoucherDomain(
        val amount: Long,
        val organization: String
)
