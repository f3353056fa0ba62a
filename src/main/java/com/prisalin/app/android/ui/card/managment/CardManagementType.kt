/*
 * Names two card roles, source and destination, with no other data.
 */
package com.prisalin.app.android.ui.card.managment

enum class CardManagementType {
    SOURCE,
    DESTINATION
}
