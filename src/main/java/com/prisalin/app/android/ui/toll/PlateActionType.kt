/*
 * Kinds of plate action; REMOVE is the only constant, and it is parceled by name.
 */
package com.prisalin.app.android.ui.toll

enum class PlateActionType {
    REMOVE
}
