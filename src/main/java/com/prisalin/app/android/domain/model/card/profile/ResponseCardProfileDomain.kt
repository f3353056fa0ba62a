/*
 * Carries a card profile reply with a name, a bank name, image data and a list of colour values.
 */
package com.prisalin.app.android.domain.model.card.profile

import com.prisalin.app.android.domain.model.ResultDomain

/**
 * Only result and imageId default to null and colorRange defaults to empty; imageIdPattern is
 * nullable but must still be passed.
 */
data class ResponseCardProfileDomain(
    val result: ResultDomain? = null,
    val name: String,
    val bankName: String,
    val imageIdPattern: String?,

    val imageId: String? = null,

    val colorRange: List<Int> = emptyList()
)
