/*
 * Wraps the list of donation history entries returned to the caller.
 */
package com.prisalin.mini_domain.model.charity

data class ResponseDonationHistoryDomain(
        val charityHistoryItems: List<ResponseCharityHistoryItemDomain>
)
