/*
 * Wraps the optional result of a schedule deletion, null by default.
 */
package com.prisalin.app.android.domain.model.schedule.remove

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseDeleteScheduleDomain(
    val result: ResultDomain? = null,
)
