package com.prisalin.barcode

/** What the scanner read: the code's text and its format. */
data class BarcodeResult(val text: String, val format: BarcodeFormat)
