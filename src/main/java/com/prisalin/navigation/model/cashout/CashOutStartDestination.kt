/*
 * Defines three fixed start points for cash-out navigation: MAIN, WALLET and CARD.
 */
package com.prisalin.navigation.model.cashout

enum class CashOutStartDestination {
    MAIN,
    WALLET,
    CARD
}
