/*
 * Two-value enum distinguishing source cards from destination cards.
 */
package com.prisalin.mini_domain.model.cardManagement

enum class CardManagementType {
    SOURCE, DESTINATION
}
