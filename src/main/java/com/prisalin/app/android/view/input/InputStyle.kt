/*
 * Maps the integer inputStyle attribute, 0 or 1, onto one of the two drawing styles used by the
 * input view.
 */
package com.prisalin.app.android.view.input

import androidx.annotation.IntRange

enum class InputStyle(
    @IntRange(
        from = 0,
        to = 1
    )
    val inputStyle: Int
) {
    UNDERLINE(0),
    RECTANGLE(1);

    companion object {
        // Unknown values fall back to UNDERLINE
        @JvmStatic
        fun inputStyleOf(@IntRange(from = 0, to = 1) style: Int): InputStyle {
            return values().find { it.inputStyle == style } ?: UNDERLINE
        }
    }

}
