package com.prisalin.app.android.ui.barcode

import com.prisalin.app.android.slick.SlickResult
import io.reactivex.functions.Function as g

/**
 * Turns a generation failure into a QrFailure result for render.
 */
object QrErrorMapper : g<Throwable, SlickResult<BarcodeViewState>> {
    override fun apply(it: Throwable): QrFailure {
        return QrFailure(it)
    }
}
