/*
 * Holds marketplace payment details: title and color, tracking code, amount, creation time and an
 * optional creditor.
 */
package com.prisalin.mini_domain.model.offlinePayment

/**
 * The details field may be omitted and then defaults to null; its LinkedHashMaps keep insertion
 * order for both the Int keys and the inner entries.
 */
data class ResponseMarketPlaceDetailsDomain(
    val title: String,
    val titleColor: String,
    val trackingCode: String,
    val imageId: String,
    val amount: Long,
    val creditor: ResponseCreditorDomain?,
    val details: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
    val creationDate: Long,
    val detailsUrl: String
)
