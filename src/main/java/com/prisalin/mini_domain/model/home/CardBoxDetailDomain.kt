/*
 * Wraps a card and its action bar with UI state flags; every flag defaults to false and
 * changingAlpha defaults to 0.3.
 */
package com.prisalin.mini_domain.model.home

data class CardBoxDetailDomain(
    val card: CardBoxDomain,
    val actionBar: ActionBarDomain,
    val isUpdating: Boolean = false,
    val changingAlpha: Float = 0.3f,
    val isRetryVisible: Boolean = false,
    val isActionBottomBarVisible: Boolean = false,
    val flipToBack: Boolean = false,
    val isFlipping: Boolean = false
)
