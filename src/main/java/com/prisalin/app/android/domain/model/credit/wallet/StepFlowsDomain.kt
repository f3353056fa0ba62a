/*
 * Describes one flow step by title, integer type, description and image id, with an optional step
 * defaulting to null.
 */
package com.prisalin.app.android.domain.model.credit.wallet

import com.prisalin.app.android.domain.model.credit.activation.StepDomain

data class StepFlowsDomain(
    val title: String,
    val type: Int,
    val description: String,
    val imageId: String,
    val step: StepDomain? = null
)
