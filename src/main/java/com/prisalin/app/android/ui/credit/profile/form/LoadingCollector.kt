/*
 * Sets the submit button's loading state from each emitted value, which must be a non-null Boolean
 * or the cast throws.
 */
package com.prisalin.app.android.ui.credit.profile.form

import kotlinx.coroutines.flow.FlowCollector

class LoadingCollector(
    private val info: FragmentCreditProfileFormFurtherInfo
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        FragmentCreditProfileFormFurtherInfo.getBindingOf(info).buttonSubmit.setLoading(value as Boolean)
    }
}
