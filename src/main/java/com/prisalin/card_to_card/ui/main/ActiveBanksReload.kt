/*
 * Retry action that requests the active banks again.
 */
package com.prisalin.card_to_card.ui.main

internal class ActiveBanksReload(
    private val card: ViewModelMainCardToCard
) : () -> Unit {
    override fun invoke() {
        card.getActiveBanks()
    }
}
