/*
 * Passes only non-empty strings; the presenter uses it to drop empty QR scan results.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import io.reactivex.functions.Predicate

internal object NonEmptyStringFilter : Predicate<String> {
    override fun test(it: String): Boolean {
        return it.isNotEmpty()
    }
}
