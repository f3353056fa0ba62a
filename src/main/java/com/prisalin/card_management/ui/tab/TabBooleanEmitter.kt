/*
 * Passes each value to the tab's onLoadingChanged; a null or non-Boolean value fails the cast and
 * throws.
 */
package com.prisalin.card_management.ui.tab

import kotlinx.coroutines.flow.FlowCollector

class TabBooleanEmitter(
    private val tab: FragmentCardManagementTab
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) { tab.onLoadingChanged(value as Boolean) }
}
