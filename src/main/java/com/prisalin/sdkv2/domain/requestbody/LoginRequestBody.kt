/*
 * Mutable serializable login payload: username, password and a feature list, all null unless set.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
class LoginRequestBody(
    var features: MutableList<String>? = null,
    var password: String? = null,
    var username: String? = null
)
