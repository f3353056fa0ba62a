/*
 * Serializable model of one callback feature read from a remote response; every field is mutable,
 * and every field except visible is optional.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/**
 * Because visible has no default value, kotlinx.serialization treats it as required, so decoding
 * input without that key fails.
 */
@Serializable
data class ResponseCallBackFeatureRemote(
    var title: String? = null,
    var description: String? = null,
    var icon: String? = null,
    var selectedIcon: String? = null,
    var selectedColor: String? = null,
    var name: String? = null,
    var status: String? = null,
    var visible: Boolean,
    var order: Int? = null,
    var protectionState: Int? = null,
    var transactionType: Int? = null,
    var preferred: Boolean = false
)
