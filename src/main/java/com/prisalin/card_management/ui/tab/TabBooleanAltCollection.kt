/*
 * Collects the flow into TabBooleanEmitterAlt with no lifecycle gating, suspending until the flow
 * completes.
 */
package com.prisalin.card_management.ui.tab

import kotlinx.coroutines.flow.Flow

class TabBooleanAltCollection(
    private val flow: Flow<*>,
    private val tab: FragmentCardManagementTab
) {
    suspend fun collect() {
        flow.collect(TabBooleanEmitterAlt(tab))
    }
}
