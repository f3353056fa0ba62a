/*
 * A serializable pair of an optional name and value, stored as entries in
 * ScheduleViewDetailItemDomain details.
 */
package com.prisalin.mini_domain.model.schedule

import java.io.Serializable

data class DetailItemDomain(
        val name: String? = null,
        val value: String? = null
) : Serializable
