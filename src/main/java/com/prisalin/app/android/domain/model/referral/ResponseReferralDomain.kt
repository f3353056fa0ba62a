/*
 * Domain form of a referral response: an optional result, an image id, a URL, and main, top and
 * bottom text.
 */
package com.prisalin.app.android.domain.model.referral

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseReferralDomain(
    val result: ResultDomain? = null,
    val imageId: String,
    val url:String,
    val content: String,
    val topContent:String?,
    val bottomContent: String?

)
