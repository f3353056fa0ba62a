/*
 * Holds a top-up payload; being Serializable, it can be passed through Java serialization.
 */
package com.prisalin.app.android.domain.model.schedule.payload

import java.io.Serializable

data class TopUpPayloadDomain(
    val amount: Int,
    val imageId: String,
    val color: Int,
    val chargeType: Int,
    val title: String,
    val cellNumber: String,
) : Serializable
