/*
 * Maps integer sort codes to list orderings, with LATEST as the fallback.
 */
package com.prisalin.traffic_infringement.ui.listv2.bottomsheet

enum class TrafficInfringementListSortType(val sortType: Int) {
    LATEST(0),
    OLDEST(1),
    MOST_EXPENSIVE(2),
    CHEAPEST(3);

    companion object {
        fun fromSortType(sortType: Int): TrafficInfringementListSortType {
            // An unknown code, such as 7, yields LATEST.
            return values().firstOrNull { it.sortType == sortType } ?: LATEST
        }
    }
}
