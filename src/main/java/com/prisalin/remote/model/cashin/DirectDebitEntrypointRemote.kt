package com.prisalin.remote.model.cashin

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so callers must handle each one being absent.
 */
data class DirectDebitEntrypointRemote(
    @b_2("featureName")
    var featureName: Int? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("url")
    var url: String? = null
)
