/*
 * Reacts to nullable Event<Boolean> emissions by calling handleEnabledEvent for the result
 * fragment on the IO dispatcher.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import com.prisalin.common.utils.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class EnabledEventCollector(private val result: FragmentCreditStepScoringResult) : FlowCollector<Event<Boolean>?> {
    override suspend fun emit(value: Event<Boolean>?) {
        // A null event, null content from getContentIfNotHandled, or a false payload all skip the
        // call.
        value?.getContentIfNotHandled()?.takeIf { it }?.let {
            withContext(Dispatchers.IO) {
                handleEnabledEvent(result)
            }
        }
    }
}
