/*
 * Associates each top-up detail field with a string position key, from "0" to "2".
 */
package com.prisalin.mini_domain.model.schedule

enum class DetailItemTopUpPosition(val pos: String) {
    AMOUNT("0"),
    CHARGE_TYPE("1"),
    CELL_NUMBER("2")
}
