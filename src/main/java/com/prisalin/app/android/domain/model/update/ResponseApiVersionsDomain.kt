/*
 * Domain data for an API version response; every field is nullable and defaults to null.
 */
package com.prisalin.app.android.domain.model.update

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseApiVersionsDomain(

    val result: ResultDomain? = null,


    val changelogUrl: String? = null,


    val storeUrl: String? = null,


    val latest: Boolean? = null
)
