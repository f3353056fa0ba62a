package com.prisalin.card_management.ui.actions

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.cardManagement.CardActionsType

/** The card actions sheet: the action picked is logged under the tab it was picked on (origin: the user's own cards). */
class CardActionsViewModel(private val firebase: AnalyticsTracker) : ViewModelBase() {
    fun handleAction(type: CardActionsType, isSource: Boolean) {
        firebase.logEvent("card-mng_${if (isSource) "origin" else "dest"}_${type.name.lowercase()}")
    }
}
