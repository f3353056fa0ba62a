/*
 * Parcelable holder of guide rows and options; either list may be null, not just empty.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavModelChequeGuideDataTable(
    val items: List<NavModelChequeGuideDataTableItem>?,
    val options : List<NavModelChequeGuideDataTableOptions>?
) : Parcelable
