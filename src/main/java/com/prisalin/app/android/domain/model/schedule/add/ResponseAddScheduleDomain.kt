/*
 * Wraps the optional result of an add-schedule request, null by default.
 */
package com.prisalin.app.android.domain.model.schedule.add

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseAddScheduleDomain(
    val result: ResultDomain? = null
)
