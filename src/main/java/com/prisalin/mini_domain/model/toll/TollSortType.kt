/*
 * Maps sort codes to sort orders; tollSortOf matches the code exactly, so "DESC" or any unlisted
 * code yields UNKNOWN.
 */
package com.prisalin.mini_domain.model.toll

enum class TollSortType(val code: String) {
    MOST_RECENT("desc"),
    OLDEST("asc"),
    UNKNOWN("UNKNOWN");

    companion object {
        @JvmStatic
        fun tollSortOf(code: String): TollSortType {
            values().forEach {
                if (it.code == code) return it
            }
            return UNKNOWN
        }

    }
}
