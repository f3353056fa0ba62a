/*
 * Groups a creditor's fields as non-null strings, including cell number and ip.
 */
package com.prisalin.mini_domain.model.offlinePayment

data class ResponseCreditorDomain(
    val userId: String, val cellNumber: String, val name: String, val type: String, val ip: String
)
