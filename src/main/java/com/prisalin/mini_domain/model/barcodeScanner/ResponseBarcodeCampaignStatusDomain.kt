/*
 * Mutable holder for header, footer, text, image ID, currency and gift flag, all nullable.
 */
package com.prisalin.mini_domain.model.barcodeScanner

data class ResponseBarcodeCampaignStatusDomain(
    var imageId: String?,
    var footer: String?,
    var giftGranted: Boolean?,
    var header: String?,
    var text: String?,
    var currency: String?
)
