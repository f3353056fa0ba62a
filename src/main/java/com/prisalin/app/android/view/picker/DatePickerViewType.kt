/*
 * Maps the viewType attribute's integer to the picker DatePickerView hides; any unknown value
 * becomes NOTHING.
 */
package com.prisalin.app.android.view.picker

enum class DatePickerViewType(val viewType: Int) {
    NOTHING(0),
    YEAR(1),
    MONTH(2),
    DAY(3);

    companion object {
        fun fromViewType(viewType: Int): DatePickerViewType = when (viewType) {
            YEAR.viewType -> YEAR
            MONTH.viewType -> MONTH
            DAY.viewType -> DAY
            else -> NOTHING
        }
    }
}
