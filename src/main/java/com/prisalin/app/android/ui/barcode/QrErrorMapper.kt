/*
 * Wraps any Throwable from QR generation in a QrFailure result for the barcode view state.
 */
package com.prisalin.app.android.ui.barcode

import com.prisalin.app.android.slick.SlickResult
import io.reactivex.functions.Function

object QrErrorMapper : Function<Throwable, SlickResult<BarcodeViewState>> {
    override fun apply(it: Throwable): QrFailure {
        return QrFailure(it)
    }
}
