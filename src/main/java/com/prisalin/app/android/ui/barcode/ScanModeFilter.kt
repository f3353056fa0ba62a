package com.prisalin.app.android.ui.barcode

import io.reactivex.y.h

/**
 * Passes only MY_QR, so SCAN entries never request a QR.
 */
object ScanModeFilter : h<FragmentBillBarcodeReader.QrMode>{
    override fun a(it: FragmentBillBarcodeReader.QrMode): Boolean {
        return it == FragmentBillBarcodeReader.QrMode.MY_QR
    }
}
