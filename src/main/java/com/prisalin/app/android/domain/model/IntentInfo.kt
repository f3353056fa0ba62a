/*
 * Groups status, display fields, receipt item views, amount and operator into one value; only
 * trackingCode may be null.
 */
package com.prisalin.app.android.domain.model

import com.prisalin.app.android.ui.receipt.item.ItemView

data class IntentInfo(
    val isSuccess: STATUS,
    val color: Int,
    val imageUrl: String,
    val title: String,
    val items: List<ItemView>,
    val isValid : Boolean,
    val trackingCode : String?,
    val amount :Int,
    val operatorName : String
)
