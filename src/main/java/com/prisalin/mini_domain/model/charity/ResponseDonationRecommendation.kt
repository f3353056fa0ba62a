/*
 * Pairs a suggested amount with a mutable selected flag, false by default, that also affects
 * equals.
 */
package com.prisalin.mini_domain.model.charity

data class ResponseDonationRecommendation(
        val amount: Int,
        var selected: Boolean = false
)
