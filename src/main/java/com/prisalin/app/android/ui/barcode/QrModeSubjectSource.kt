/*
 * Supplies the view's QR mode subject as the intent source from which PresenterBarcodeView's
 * bindView builds its QR stream.
 */
package com.prisalin.app.android.ui.barcode

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.Subject

object QrModeSubjectSource : SlickPresenterUni.ViewIntentBinder<FragmentBillBarcodeReader.QrMode, BarcodeContract> {
    override fun bind(it: BarcodeContract): Subject<FragmentBillBarcodeReader.QrMode> {
        return it.getQrModeSubject()
    }
}
