/*
 * Passes only the Int value 2 and drops every other selected option.
 */
package com.prisalin.app.android.ui.setting

import io.reactivex.functions.Predicate

object TwoFilter : Predicate<Int> {
    override fun test(it: Int): Boolean {
        return it == 2
    }
}
