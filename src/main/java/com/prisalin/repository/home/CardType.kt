/*
 * Lists the four card kinds WALLET, BANK, CREDIT and BNPL.
 */
package com.prisalin.repository.home

enum class CardType {
    WALLET,
    BANK,
    CREDIT,
    BNPL
}
