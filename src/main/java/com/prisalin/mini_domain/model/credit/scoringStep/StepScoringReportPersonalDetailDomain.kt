/*
 * Holds the personal data of the report's subject as immutable values, with gender and marital
 * status stored as Int codes.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class StepScoringReportPersonalDetailDomain(
    val address: String,
    val birthDate: String,
    val birthPlace: String,
    val cellNumber: String,
    val fatherName: String,
    val firstName: String,
    val gender: Int,
    val lastName: String,
    val maritalStatus: Int,
    val nationalCode: String,
    val phones: List<String>,
)
