/*
 * Maps an integer code to a card version, where 0 gives OLD and 1 gives NEW.
 */
package com.prisalin.app.android.domain.model.credit.upload

enum class NationCardType(val type: Int) {
    OLD(0), NEW(1);

    companion object {
        /**
         * Any other code, such as 5, falls back to NEW instead of failing.
         */
        fun valueOf(number: Int) =
            values().firstOrNull { it.type == number } ?: NEW
    }
}
