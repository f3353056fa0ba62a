/*
 * Wraps a user's profile details with an optional result; only the detail is required.
 */
package com.prisalin.app.android.domain.model.setting

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseUserProfileDomain(
    val result: ResultDomain? = null,
    val userDetail: UserDetailDomain
)
