/*
 * Enumerates four action kinds: pin, unpin, remove, edit name.
 */
package com.prisalin.card2card.ui.adapters

enum class ActionType {
    PIN,
    UNPIN,
    REMOVE,
    EDIT_NAME
}
