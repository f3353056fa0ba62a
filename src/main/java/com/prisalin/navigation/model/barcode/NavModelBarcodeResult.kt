/*
 * Holds a barcode's text, which may be null, together with its format.
 */
package com.prisalin.navigation.model.barcode

data class NavModelBarcodeResult(
    val text: String?,
    val format: NavModelBarcodeFormat
)
