/*
 * Parcelable result holding a level, a message, a status and a title, each of them nullable.
 */
package com.prisalin.sdkv2.domain.model.parclabledata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResultDomain(
    val level: String?,
    val message: String?,
    val status: Int?,
    val title: String?
) : Parcelable
