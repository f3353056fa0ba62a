package com.prisalin.barcode

/**
 * Enum representing supported barcode formats.
 */
enum class BarcodeFormat {
    /** QR Code barcode format */
    QR_CODE,
    /** CODE_128 barcode format */
    CODE_128,
    /** Unknown barcode format */
    UNKNOWN
}
