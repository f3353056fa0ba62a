/*
 * Holds an optional text action and an optional button action; either may be null.
 */
package com.prisalin.mini_domain.model.home

data class ActionBarDomain(
    val textAction: TextActionBarDomain?,
    val buttonAction: ButtonActionBarDomain?
)
