/*
 * Enumerates card actions, including paired pin/unpin and attach/detach-debit options.
 */
package com.prisalin.mini_domain.model.cardManagement

enum class CardActionsType {
    EDIT,
    PIN,
    REMOVE,
    UNPIN,
    ATTACH_DEBIT,
    DETACH_DEBIT
}
