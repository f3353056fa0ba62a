/*
 * Wraps a previous input string in a TextInputModel before TextInputStateMapper turns it into a
 * partial state.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.model.input.TextInputModel
import io.reactivex.functions.Function

internal object TextInputMapper : Function<String, TextInputModel> {
    override fun apply(it: String): TextInputModel {
        return TextInputModel(it)
    }
}
