/*
 * Retry action that loads user cards again for the card index captured on creation.
 */
package com.prisalin.card_to_card.ui.main

internal class SelectUserCardSecond(
    private val card: ViewModelMainCardToCard,
    private val cardIndex: String?
) : () -> Unit {
    override fun invoke() {
        card.launchGetUserCards(cardIndex)
    }
}
