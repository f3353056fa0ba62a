package com.prisalin.app.android.ui.barcode

import com.prisalin.app.android.slick.SlickResult
import io.reactivex.functions.Function as g
import java.io.InputStream

/**
 * Wraps each generated stream as QrLoaded for the view state.
 */
object QrStreamMapper : g<InputStream, SlickResult<BarcodeViewState>> {
    override fun apply(it: InputStream): SlickResult<BarcodeViewState> {
        return QrLoaded(it)
    }
}
