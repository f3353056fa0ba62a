/*
 * Pairs a nullable result with a required username; only result defaults to null.
 */
package com.prisalin.app.android.datanetwork.model.setting

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseActivateUserGatewayDomain(
        val result: ResultDomain? = null,
        val username: String
)
