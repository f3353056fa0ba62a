/*
 * Maps integer type codes to code kinds, with UNKNOWN as the fallback.
 */
package com.prisalin.mini_domain.model.barcodeScanner

enum class RequestDetectBarcodeEnum(val type: Int) {
    UNKNOWN(-1),
    QR_CODE(0),
    BAR_CODE(1),
    CODE(2);

    companion object {
        /**
         * Linear search over all values; for example, 5 matches nothing and yields UNKNOWN.
         */
        fun valuesOf(value: Int): RequestDetectBarcodeEnum =
            values().firstOrNull { value == it.type } ?: UNKNOWN
    }
}
