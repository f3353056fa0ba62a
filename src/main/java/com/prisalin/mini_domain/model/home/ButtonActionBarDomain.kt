/*
 * Pairs the left and right action buttons; either side may be null.
 */
package com.prisalin.mini_domain.model.home

data class ButtonActionBarDomain(
    val leftAction: ActionButtonDomain?,
    val rightAction: ActionButtonDomain?
)
