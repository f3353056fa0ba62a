/*
 * Holds the payment card's display data: its titles, an icon and a list of color integers.
 */
package com.prisalin.mini_domain.model.taxiPayment

class ResponseTaxiPaymentPaymentCardDomain(
    val carTitle: String,
    val color: List<Int>,
    val lineTitle: String,
    val title: String,
    val icon: String
)
