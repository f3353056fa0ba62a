/*
 * Wraps each typed card number string in a CardNumber and emits it as a CardNumberChanged change.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.view.input.bankcard.CardNumber
import io.reactivex.functions.Function

internal object CardNumberMapper : Function<String, CardNumberChanged> {
    override fun apply(it: String): CardNumberChanged = CardNumberChanged(CardNumber(it))
}
