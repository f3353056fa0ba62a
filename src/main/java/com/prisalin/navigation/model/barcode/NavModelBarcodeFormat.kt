/*
 * Enumerates two barcode formats plus an UNKNOWN value.
 */
package com.prisalin.navigation.model.barcode

enum class NavModelBarcodeFormat {
    CODE_128,
    QR_CODE,
    UNKNOWN,
}
