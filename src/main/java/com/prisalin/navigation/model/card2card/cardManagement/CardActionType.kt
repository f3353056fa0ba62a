/*
 * Lists the four action kinds that ItemCardActionData can carry.
 */
package com.prisalin.navigation.model.card2card.cardManagement

enum class CardActionType {
    EDIT, PIN, REMOVE, UNPIN
}
