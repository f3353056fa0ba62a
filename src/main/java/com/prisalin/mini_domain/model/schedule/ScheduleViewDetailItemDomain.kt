/*
 * Holds a schedule's display data: optional image id, colour integers and title, plus a required
 * map of named detail items.
 */
package com.prisalin.mini_domain.model.schedule

import java.io.Serializable

data class ScheduleViewDetailItemDomain(
    val imageId: String? = null,
    val color: List<Int>? = null,
    val details: Map<String, DetailItemDomain>,
    val title: String? = null
) : Serializable
