/*
 * Turns each national-code text-change event into the field's current text as a String, for
 * onViewCreated's map call.
 */
package com.prisalin.app.android.ui.cashout.firststep

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Function

internal object NationalCodeTextMapper : Function<TextViewTextChangeEvent, String> {
    override fun apply(it: TextViewTextChangeEvent): String {
        return it.text().toString()
    }
}
