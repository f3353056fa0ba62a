/*
 * Wraps only the call result of an internet package info request.
 */
package com.prisalin.app.android.domain.model.internet.pakage.config

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseInternetPackageInfoDomain(
    val result: ResultDomain
)
