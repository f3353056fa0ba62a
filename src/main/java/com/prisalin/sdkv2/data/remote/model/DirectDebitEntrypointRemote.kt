package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/** The cash-in config's direct debit entry; absent keys decode to null. */
@Serializable
data class DirectDebitEntrypointRemote(
    val featureName: Long? = null,
    val title: String? = null,
    val url: String? = null,
)
