/*
 * Passes each value to the tab's onErrorMessage; a null or non-String value fails the cast.
 */
package com.prisalin.card_management.ui.tab

import kotlinx.coroutines.flow.FlowCollector

class TabStringEmitter(
    private val tab: FragmentCardManagementTab
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) { tab.onErrorMessage(value as String) }
}
