/*
 * Display data with an optional image id, colour list and title, plus a details map that must be
 * given.
 */
package com.prisalin.app.android.domain.model.schedule.list

import java.io.Serializable

data class ScheduleViewDetailItemDomain(
    val imageId: String? = null,
    val color: List<Int>? = null,
    val details: Map<String, DetailItemDomain>,
    val title: String? = null
) : Serializable
