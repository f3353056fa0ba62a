package com.prisalin.backend

/** Every part's routes, one line a part (each list lives in that part's own file). */
val allRoutes: List<List<Route>> = listOf(
    startRoutes, // P1 start: app config and update check
)
