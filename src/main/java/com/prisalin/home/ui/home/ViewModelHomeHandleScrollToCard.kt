/*
 * Posts a card position to the navigation source for a feature action type: wallet 0, credit 1,
 * card 2, and anything else, null included, 0.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.common.utils.Event

internal fun handleScrollToCard(type: FeatureActionType?, home: ViewModelHome) {
    home.navigationEventSource.value = when (type) {
        FeatureActionType.HOME_WALLET -> {
            Event(0)
        }
        FeatureActionType.HOME_CREDIT -> {
            Event(1)
        }
        FeatureActionType.HOME_CARD -> {
            Event(2)
        }
        else -> Event(0)
    }
}
