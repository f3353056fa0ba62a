/*
 * Parcelable pair of an optional string value and an optional integer list.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PrefixesView(val value:String?,
                        val simTypeValues : List<Int>? = emptyList()
                        ): Parcelable
