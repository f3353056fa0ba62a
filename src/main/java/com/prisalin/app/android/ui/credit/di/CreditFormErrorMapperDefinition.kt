/*
 * Returns a freshly constructed error mapper whenever Koin invokes it; the mapper takes no
 * dependencies, so neither the scope nor the parameters holder is read.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import creditformerror.CreditFormErrorMapper
import creditformerror.CreditFormErrorMapperImpl

// Koin single definition for the credit form error mapper.
internal object CreditFormErrorMapperDefinition : (Scope, ParametersHolder) -> CreditFormErrorMapper {
    override fun invoke(scope: Scope, parameter: ParametersHolder): CreditFormErrorMapper {
        return CreditFormErrorMapperImpl()
    }
}
