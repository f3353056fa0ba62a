/*
 * Maps each status bar color to a new ScannerState and discards the color once the presenter has
 * published it.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object ScannerStateMapper : Function<Int, PartialState<ProfileInquiryState>> {
    override fun apply(it: Int): PartialState<ProfileInquiryState> {
        return ScannerState()
    }
}
