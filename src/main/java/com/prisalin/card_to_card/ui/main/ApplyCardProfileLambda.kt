package com.prisalin.card_to_card.ui.main

import com.prisalin.navigation.model.card2card.NavModelCardProfile

// Runs the Pardakhtsazi navigation again for the same card profile
class ApplyCardProfileLambda(
    private val card: ViewModelMainCardToCard,
    private val profile: NavModelCardProfile,
    private val sourceCard: Boolean,
) : () -> Unit {
    /**
     * Repeats the Pardakhtsazi launch with the same profile and source flag. It is handed to
     * checkForUnauthorized as the retry action.
     */
    override fun invoke() {
        card.launchNavigateToPardakhtsazi(
            profile = profile,
            sourceCard = sourceCard,
        )
    }
}
