/*
 * Forwards each flow value to the sheet's phone-error setter; a non-null value that is not a
 * String throws.
 */
package com.prisalin.login.ui.phoneinput

import kotlinx.coroutines.flow.FlowCollector

internal class StringEmitter(
    private val sheet: FragmentPhoneInputBottomSheet,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        sheet.accessSetPhoneError(value as String?)
    }
}
