/*
 * Carries a plate as its full text, three parts and an image id.
 */
package com.prisalin.mini_domain.model.taxiPayment

data class ResponseTaxiPaymentPlateDtoDomain(
        val planeText: String,
        val part1: String,
        val part2: String,
        val part3: String,
        val imageId: String
)
