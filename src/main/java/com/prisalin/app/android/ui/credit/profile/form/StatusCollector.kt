/*
 * Handles each emitted Event at most once: unhandled content triggers a fragment result, then the
 * view model's onResultSent. Emissions whose content was already taken do nothing.
 */
package com.prisalin.app.android.ui.credit.profile.form

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prisalin.common.utils.Event
import kotlinx.coroutines.flow.FlowCollector

class StatusCollector(
    private val info: FragmentCreditProfileFormFurtherInfo
) : FlowCollector<Any?> {
    /**
     * The value must be an Event, or the cast throws.
     */
    override suspend fun emit(value: Any?) {
        (value as Event<*>).getContentIfNotHandled()?.let {
            // Asks the main credit profile screen to fetch its status again
            info.setFragmentResult(
                "FRAGMENT_MAIN_CREDIT_PROFILE_GET_STATUS",
                bundleOf("SHOULD_GET_STATUS" to true)
            )
            // Runs only after the result has been set.
            FragmentCreditProfileFormFurtherInfo.getViewModelOf(info).onResultSent()
        }
    }
}
