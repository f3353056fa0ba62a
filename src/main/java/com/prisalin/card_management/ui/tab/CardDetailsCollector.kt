/*
 * Passes each card item emitted by a flow on to the tab's detach handler, one call per non-null
 * emission.
 */
package com.prisalin.card_management.ui.tab

import com.prisalin.navigation.model.cardManagement.CardsItemView
import kotlinx.coroutines.flow.FlowCollector

class CardDetailsCollector(private val tab: FragmentCardManagementTab) : FlowCollector<CardsItemView?> {
    override suspend fun emit(value: CardsItemView?) {
        // Null emissions are ignored
        if (value != null) {
            // Collection is sequential, so each call finishes before the next item is handled.
            tab.onDetachClick(value)
        }
    }
}
