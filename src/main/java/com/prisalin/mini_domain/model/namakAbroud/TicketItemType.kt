/*
 * Maps integer ticket type codes, including -1, to enum values.
 */
package com.prisalin.mini_domain.model.namakAbroud

enum class TicketItemType(val type : Int){
    TELECABIN(1),SLEDGE(2),PARKING(3),UNSUPPORTED(-1);

    companion object {
        private val map = values().associateBy(TicketItemType::type)
        /**
         * Does not fall back to UNSUPPORTED: an unlisted code like 4 gives null.
         */
        fun fromInt(i: Int) = map[i]
    }
}
