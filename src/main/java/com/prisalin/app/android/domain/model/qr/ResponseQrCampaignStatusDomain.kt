/*
 * Carries a QR campaign status as Serializable data in which every field is nullable and defaults
 * to null, so a partial response can be built by leaving arguments out.
 */
package com.prisalin.app.android.domain.model.qr

import com.prisalin.app.android.domain.model.ResultDomain
import java.io.Serializable

data class ResponseQrCampaignStatusDomain(
        val result: ResultDomain? = null,
        val imageId: String? = null,
        val footer: String? = null,
        val giftGranted: Boolean? = null,
        val header: String? = null,
        val text: String? = null,
        val currency: String? = null
) : Serializable
