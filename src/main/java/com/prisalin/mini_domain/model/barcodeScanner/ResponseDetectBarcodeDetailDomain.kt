/*
 * Mutable set of identifier strings for a detected code, where any field may be null.
 */
package com.prisalin.mini_domain.model.barcodeScanner

data class ResponseDetectBarcodeDetailDomain(
    var cellNumber: String?,
    var payload: String?,
    var terminalId: String?,
    var institutionId: String?,
    var billId: String?,
    var payId: String?,
    var trackingCode: String?
)
