package com.prisalin.login.ui.phoneinput

import kotlinx.coroutines.flow.FlowCollector

/** Closes the sheet on the confirm-code step's value, as the sheet's own collector does (a null is ignored). */
internal class DismissEmitter(
    private val sheet: FragmentPhoneInputBottomSheet,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) sheet.dismiss()
    }
}
