/*
 * Wraps the InputStream returned by QR generation in a QrLoaded result for the barcode view state.
 */
package com.prisalin.app.android.ui.barcode

import com.prisalin.app.android.slick.SlickResult
import io.reactivex.functions.Function
import java.io.InputStream

object QrStreamMapper : Function<InputStream, SlickResult<BarcodeViewState>> {
    override fun apply(it: InputStream): SlickResult<BarcodeViewState> {
        return QrLoaded(it)
    }
}
