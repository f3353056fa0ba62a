/*
 * Forwards each flow value to the sheet's button-enabled setter; a null or non-Boolean value
 * throws.
 */
package com.prisalin.login.ui.phoneinput

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanEmitter(
    private val sheet: FragmentPhoneInputBottomSheet,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        sheet.accessSetButtonEnabled(value as Boolean)
    }
}
