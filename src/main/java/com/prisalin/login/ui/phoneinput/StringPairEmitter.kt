/*
 * Passes each nullable string from the flow first to the sheet's prefilled-phone setter, then to
 * its clear-visibility setter.
 */
package com.prisalin.login.ui.phoneinput

import kotlinx.coroutines.flow.FlowCollector

internal class StringPairEmitter(
    private val sheet: FragmentPhoneInputBottomSheet,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val phone = value as String?
        sheet.accessSetPrefilledPhone(phone)
        sheet.accessSetClearVisibility(phone)
    }
}
