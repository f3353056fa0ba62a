/*
 * Creates the validation rules use case from two dependencies resolved in the scope, ignoring
 * call-site parameters.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import creditvalidation.UseCaseCreditFormValidationRules
import com.prisalin.app.android.domain.usecase.credit.validation.rule.UseCaseCreditFormValidationRulesImpl

// Koin single definition for the credit form validation rules use case.
internal object CreditFormValidationRulesDefinition :
    (Scope, ParametersHolder) -> UseCaseCreditFormValidationRules {
    override fun invoke(scope: Scope, parameter: ParametersHolder): UseCaseCreditFormValidationRules {
        // Each unqualified get infers its type from the constructor parameter it fills, and Koin
        // throws if no matching definition is registered.
        return UseCaseCreditFormValidationRulesImpl(
            scope.get(),
            scope.get()
        )
    }
}
