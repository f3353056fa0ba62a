/*
 * Parcelable direct-debit entry point whose fields all default to null.
 */
package com.prisalin.sdkv2.domain.model.parclabledata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DirectDebitEntrypoint(
	val featureName: Long? = null,
	val title: String? = null,
	val url: String? = null
): Parcelable
