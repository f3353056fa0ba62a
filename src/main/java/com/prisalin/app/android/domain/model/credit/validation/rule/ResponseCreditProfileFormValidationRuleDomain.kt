/*
 * Holds a result, the rules keyed by form field, and an optional header.
 */
package com.prisalin.app.android.domain.model.credit.validation.rule

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum

/**
 * Because rules is a Map, each field holds at most one rule.
 */
data class ResponseCreditProfileFormValidationRuleDomain(
    val result: ResultDomain,
    val rules: Map<CreditRegistrationFormEnum, CreditRuleEnumDomain>,
    val header: ResponseCreditProfileHeaderDomain?
)
