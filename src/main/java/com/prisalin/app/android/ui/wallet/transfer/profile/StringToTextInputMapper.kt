/*
 * Wraps a raw submitted string in a TextInputModel, whose text the presenter then sends to the
 * profile lookup.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.model.input.TextInputModel
import io.reactivex.functions.Function

internal object StringToTextInputMapper : Function<String, TextInputModel> {
    override fun apply(it: String): TextInputModel {
        return TextInputModel(it)
    }
}
