/*
 * Sets the confirm button's enabled state from each emitted Boolean, letting a flow gate form
 * submission.
 */
package com.prisalin.app.android.ui.credit.profile.form

import kotlinx.coroutines.flow.FlowCollector

class CreditProfileFormSubmitEnabledCollector(private val info: FragmentCreditProfileFormFurtherInfo) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        info.binding.buttonCreditProfileFormConfirm.isEnabled = value
    }
}
