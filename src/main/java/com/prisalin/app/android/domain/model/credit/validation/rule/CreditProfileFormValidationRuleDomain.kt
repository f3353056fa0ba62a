/*
 * Pairs one registration form field with the OPTIONAL or MANDATORY rule that applies to it.
 */
package com.prisalin.app.android.domain.model.credit.validation.rule

import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum

data class CreditProfileFormValidationRuleDomain(
    val fieldName: CreditRegistrationFormEnum,
    val rule: CreditRuleEnumDomain
)
