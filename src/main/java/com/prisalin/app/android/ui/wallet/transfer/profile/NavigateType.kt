/*
 * Declares three values, NOTHING, CONFIRM and SCANNER, with no extra data or behavior.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

enum class NavigateType {
    NOTHING,
    CONFIRM,
    SCANNER
}
