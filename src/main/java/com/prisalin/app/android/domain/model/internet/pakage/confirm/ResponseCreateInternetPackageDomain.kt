/*
 * Holds the response to a package creation: a result, a ticket, top-up details and a fallback URL.
 */
package com.prisalin.app.android.domain.model.internet.pakage.confirm

import com.prisalin.app.android.domain.model.ResultDomain

/**
 * Only fallbackUrl has no default, so every constructor call must pass it, even when it is null.
 */
data class ResponseCreateInternetPackageDomain(

        val result: ResultDomain? = null,

        val ticket: String? = null,

        val topUpInfo: TopUpInfoDomain? = null,

        val fallbackUrl:String?)
