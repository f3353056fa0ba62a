/*
 * Defines four sort orders for an infringement list, as named constants only.
 */
package com.prisalin.navigation.model.traffic_infringement

enum class InfringementListSortType {
    LATESST,
    OLDEST,
    MOST_EXPENSIVE,
    CHEAPEST
}
