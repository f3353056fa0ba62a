/*
 * Sort orders for toll records; each entry's direction string is only a constructor parameter and
 * is not stored.
 */
package com.prisalin.mini_domain.toll

enum class TollSortType(name: String) {
    MOST_RECENT("desc"),
    OLDEST("asc"),
    UNKNOWN("UNKNOWN")
}
