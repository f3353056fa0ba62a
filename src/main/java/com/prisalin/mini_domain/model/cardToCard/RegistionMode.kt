/*
 * Maps a nullable integer to a registration mode, defaulting to UNKNOWN.
 */
package com.prisalin.mini_domain.model.cardToCard

enum class RegistionMode(val registerationType: Int) {
    FORCE(0),
    OPTIONAL(1),
    IGNORE(2),
    UNKNOWN(-1);

    companion object {
        /**
         * Null matches nothing and returns UNKNOWN; 1 returns OPTIONAL.
         */
        fun valueOf(integer: Int?): RegistionMode {
            for (mode in values()) {
                if (integer != null) {
                    if (mode.registerationType == integer)
                        return mode
                }
            }
            return UNKNOWN
        }
    }
}
