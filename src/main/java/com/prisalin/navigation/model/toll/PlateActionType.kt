/*
 * Plate action types; REMOVE is the only value.
 */
package com.prisalin.navigation.model.toll

enum class PlateActionType {
    REMOVE
}
