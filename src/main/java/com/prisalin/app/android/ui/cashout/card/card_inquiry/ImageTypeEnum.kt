/*
 * Defines two image types, ENTERING and BANK.
 */
package com.prisalin.app.android.ui.cashout.card.card_inquiry

enum class ImageTypeEnum {
    ENTERING,
    BANK
}
