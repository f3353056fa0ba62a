/*
 * Mutable pair of content text and its code type, both non-null.
 */
package com.prisalin.mini_domain.model.barcodeScanner

class RequestDetectBarcodeDomain(
    var content: String,
    var type: RequestDetectBarcodeEnum
)
