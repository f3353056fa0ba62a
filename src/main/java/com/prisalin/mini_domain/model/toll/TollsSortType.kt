package com.prisalin.mini_domain.model.toll

/**
 * Pairs a toll sort order with a flag marking whether it is selected.
 */
data class TollsSortType(
    val type: TollSortType,
    val selected: Boolean
)
