/*
 * A dated amount with a mutable selection flag that defaults to true.
 */
package com.prisalin.app.android.datanetwork.domain.model.congestion.inquiry

import java.io.Serializable

data class CongestionInfoItemDomain(
    val date: Long = 0,
    val amount: Int = 0,
    var isSelected:Boolean = true
): Serializable{
}
