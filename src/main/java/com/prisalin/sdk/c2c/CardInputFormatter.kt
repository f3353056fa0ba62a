package com.prisalin.sdk.c2c

/** How the host app shows the cards' numbers that the card-to-card SDK's screen is given. */
interface CardInputFormatter {
    fun formatForSourceCard(input: String?): String
    fun formatForDestinationCard(input: String?): String
}
