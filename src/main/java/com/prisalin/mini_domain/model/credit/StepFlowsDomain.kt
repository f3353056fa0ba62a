/*
 * Pairs flow display data with an optional StepDomain, which is null when no step is attached.
 */
package com.prisalin.mini_domain.model.credit

data class StepFlowsDomain(
    val title: String,
    val type: Int,
    val description: String,
    val imageId: String,
    val step: StepDomain?
)
