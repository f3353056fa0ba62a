/*
 * Maps any event to a new EmptyState and ignores the value; the presenter applies it to QR icon
 * clicks.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object ContactIconStateMapper : Function<Any, PartialState<ProfileInquiryState>> {
    override fun apply(it: Any): PartialState<ProfileInquiryState> {
        return EmptyState()
    }
}
