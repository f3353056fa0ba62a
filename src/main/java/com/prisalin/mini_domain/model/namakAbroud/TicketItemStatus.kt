/*
 * Maps the integer codes 1 to 3 to ticket states.
 */
package com.prisalin.mini_domain.model.namakAbroud

enum class TicketItemStatus(val status : Int){
    BOUGHT(1), EXPIRED(2), USED(3);

    companion object {
        private val map = values().associateBy(TicketItemStatus::status)
        /**
         * Returns null for unlisted codes such as 0.
         */
        fun fromInt(i: Int) = map[i]
    }

}
