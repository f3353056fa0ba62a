/*
 * Koin definition that builds a ScoreViewModel with no constructor arguments, ignoring both the
 * scope and any injection parameters.
 */
package com.prisalin.app.android.ui.credit.di

import bg0.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pm.ScoreViewModel

internal object ScoreViewModelDefinition : Function2<Scope, ParametersHolder, ScoreViewModel> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ScoreViewModel {
        return ScoreViewModel()
    }
}
