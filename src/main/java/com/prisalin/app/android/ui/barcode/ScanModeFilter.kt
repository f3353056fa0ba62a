/*
 * Predicate that is true only for QrMode.MY_QR. PresenterBarcodeView applies it before requesting
 * a QR code.
 */
package com.prisalin.app.android.ui.barcode

import io.reactivex.functions.Predicate

object ScanModeFilter : Predicate<FragmentBillBarcodeReader.QrMode>{
    override fun test(it: FragmentBillBarcodeReader.QrMode): Boolean {
        return it == FragmentBillBarcodeReader.QrMode.MY_QR
    }
}
