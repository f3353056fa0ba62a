/*
 * Passes each non-null CardsItemView it receives to the tab's onDetachClick, the same handler that
 * CardDetailsCollector calls.
 */
package com.prisalin.card_management.ui.tab

import com.prisalin.navigation.model.cardManagement.CardsItemView
import kotlinx.coroutines.flow.FlowCollector

class CardsItemCollector(private val tab: FragmentCardManagementTab) : FlowCollector<CardsItemView?> {
    override suspend fun emit(value: CardsItemView?) {
        // Null emissions are ignored
        if (value != null) {
            tab.onDetachClick(value)
        }
    }
}
