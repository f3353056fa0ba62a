/*
 * Ties collection of a card-item flow to a fragment's lifecycle, so items reach the tab through a
 * CardDetailsCollector only while the fragment is started.
 */
package com.prisalin.card_management.ui.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.navigation.model.cardManagement.CardsItemView
import kotlinx.coroutines.flow.Flow

// Collects the flow while the fragment is at least STARTED
suspend inline fun CollectCardDetailsOnStart(
    fragment: Fragment,
    flow: Flow<CardsItemView?>,
    tab: FragmentCardManagementTab
) {
    // Suspends until the lifecycle is destroyed; collection is cancelled on stop and restarts with
    // a new collector on each start.
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect(CardDetailsCollector(tab))
    }
}
