/*
 * Holds optional display fields for a QR campaign status; every property defaults to null, and
 * Parcelable lets the object travel inside a Bundle.
 */
package com.prisalin.app.android.ui.prize

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResponseQrCampaignStatusView(

    val imageId: String? = null,

    val footer: String? = null,

    val giftGranted: Boolean? = null,

    val header: String? = null,

    val text: String? = null,

    val currency: String? = null
) : Parcelable
