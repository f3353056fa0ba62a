/*
 * Unwraps a TextInputModel into a TextResultState that carries its text; the presenter applies it
 * to previous inputs that passed the "EMPTY" marker filter.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.model.input.TextInputModel
import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object TextInputStateMapper :
    Function<TextInputModel, PartialState<ProfileInquiryState>> {
    override fun apply(it: TextInputModel): PartialState<ProfileInquiryState> {
        return TextResultState(it.text)
    }
}
