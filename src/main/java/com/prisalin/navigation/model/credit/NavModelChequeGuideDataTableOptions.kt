/*
 * Parcelable guide option with a mutable description and checked flag, which also feed equals and
 * hashCode.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavModelChequeGuideDataTableOptions(
    val type: NavModelChequeGuideDataTableOptionsType,
    var description : String,
    var isChecked : Boolean
) : Parcelable
