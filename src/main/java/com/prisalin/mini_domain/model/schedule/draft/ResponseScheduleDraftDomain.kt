/*
 * Wraps one optional text value, firstRun, which is null unless set.
 */
package com.prisalin.mini_domain.model.schedule.draft

data class ResponseScheduleDraftDomain(
    val firstRun: String? = null
)
