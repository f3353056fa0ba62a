/*
 * Names three positions, each storing its position as a digit string.
 */
package com.prisalin.app.android.domain.model.schedule.list

enum class DetailItemTopUpPosition(val pos: String) {
    AMOUNT("0"),
    CHARGE_TYPE("1"),
    CELL_NUMBER("2")
}
