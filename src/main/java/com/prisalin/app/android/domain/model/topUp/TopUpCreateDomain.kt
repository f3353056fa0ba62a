/*
 * Holds the nullable inputs for creating a top-up and is Serializable, so every field may be
 * absent.
 */
package com.prisalin.app.android.domain.model.topUp

import java.io.Serializable

data class TopUpCreateDomain(
    val chargeType: Int?,
    val amount: Int?,
    val operatorId: Int?,
    val targetedCellNumber: String?,
    val cellNumberType: Int?
) : Serializable
