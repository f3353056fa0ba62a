/*
 * Carries a credit activation response in domain form, with steps, status, display fields and step
 * requirements; only result, activationCode and stepRequirements may be null.
 */
package com.prisalin.app.android.domain.model.credit.activation

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditActivationDomain(
    val result: ResultDomain?,
    val activationCode: String?,
    val steps: List<StepDomain>,
    val status: ActivationStatusDomain,
    val creationDate: Long,
    val completedDate: Long,
    val description: String,
    val color: Int,
    val image: String,
    val thumbnail: String,
    val title: String,
    val stepRequirements: List<ResponseStepRequirementsDomain>?,
)
