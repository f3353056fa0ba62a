package com.prisalin.card_to_card.ui.main

import com.prisalin.navigation.model.card2card.NavModelCardProfile

// Runs the expired-card search again for the same card profile
class ShowCardProfileLambda(
    private val card: ViewModelMainCardToCard,
    private val profile: NavModelCardProfile?,
) : () -> Unit {
    /**
     * Repeats the expired-card search with the same profile, which may be null.
     */
    override fun invoke() {
        card.launchSearchCardNumberIsExpire(profile)
    }
}
