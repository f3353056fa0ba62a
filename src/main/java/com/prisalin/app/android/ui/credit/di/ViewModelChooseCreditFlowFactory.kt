/*
 * Builds a ViewModelChooseCreditFlow from the first injected parameter alone, so the caller must
 * pass it when resolving; the scope is not consulted.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.detail.ViewModelChooseCreditFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelChooseCreditFlowFactory : Function2<Scope, ParametersHolder, ViewModelChooseCreditFlow> {
    override fun invoke(scope: Scope, param: ParametersHolder): ViewModelChooseCreditFlow {
        return ViewModelChooseCreditFlow(param.component1())
    }
}
