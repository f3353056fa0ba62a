/*
 * Passes every string except exactly "EMPTY" (case-sensitive), so an empty string still passes.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import io.reactivex.functions.Predicate

internal object NotEmptyMarkerFilter : Predicate<String> {
    override fun test(it: String): Boolean {
        return !it.contentEquals("EMPTY")
    }
}
