package com.prisalin.validation.form

import com.prisalin.app.android.domain.model.credit.validation.rule.CreditRuleEnumDomain

/**
 * Validators for a form's text fields by the field's rule: a mandatory field must hold exactly the
 * given number of characters, an optional one may also be left empty (the cash-out's national code
 * is mandatory, 10 digits).
 */
class FormValidatorFactory {

    fun create(rule: CreditRuleEnumDomain): FieldValidator = FieldValidator(rule)

    class FieldValidator(private val rule: CreditRuleEnumDomain) {
        fun isValid(text: String, length: Int): Boolean =
            if (text.isEmpty()) rule == CreditRuleEnumDomain.OPTIONAL else text.length == length

        fun validate(text: String, length: Int): Boolean = isValid(text, length)
    }
}
