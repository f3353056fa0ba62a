/*
 * Lists the kinds of action that can be applied to a card.
 */
package com.prisalin.app.android.ui.card.managment

enum class CardActionType {
    EDIT, PIN, REMOVE, UNPIN
}
