/*
 * Retry action that does nothing, for results that need no reload.
 */
package com.prisalin.card_to_card.ui.main

internal object ConfigDoNothing : () -> Unit {
    override fun invoke() { /* no-op */ }
}
