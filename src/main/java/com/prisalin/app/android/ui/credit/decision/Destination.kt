/*
 * Navigation targets that the presenter's render maps to view calls.
 */
package com.prisalin.app.android.ui.credit.decision

enum class Destination {
    NONE,
    ERROR,
    WALLET,
    RESULT,
    ON_BOARDING,
    FORM,
    CHECK_WALLET
}
