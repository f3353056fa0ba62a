/*
 * Retry action that launches the repeat-transactions and config request again.
 */
package com.prisalin.card_to_card.ui.main

internal class ReloadTransactionsFirst(
    private val card: ViewModelMainCardToCard
) : () -> Unit {
    override fun invoke() {
        card.launchGetRepeatTransactionsAndConfig()
    }
}
