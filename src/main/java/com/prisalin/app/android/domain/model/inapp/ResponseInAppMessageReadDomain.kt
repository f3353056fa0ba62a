/*
 * Holds only an optional, mutable result for an in-app message read response.
 */
package com.prisalin.app.android.domain.model.inapp

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseInAppMessageReadDomain(
    var result: ResultDomain? = null
)
