/*
 * Declares two selection states, OPTIONAL and DEFAULT, with no behaviour attached.
 */
package com.prisalin.app.android.ui.topUp.amount

enum class SelectedState {
    OPTIONAL,
    DEFAULT
}
