/*
 * Maps integer rule codes to OPTIONAL (0) or MANDATORY (1).
 */
package com.prisalin.app.android.domain.model.credit.validation.rule

enum class CreditRuleEnumDomain(private val rule: Int) {
    OPTIONAL(0), MANDATORY(1);

    companion object {
        @JvmStatic
        fun ruleOf(number: Int) = values().firstOrNull { it.rule == number } ?: OPTIONAL
    }
}
