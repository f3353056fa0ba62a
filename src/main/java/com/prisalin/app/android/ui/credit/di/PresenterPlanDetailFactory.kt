/*
 * Builds a PresenterPlanDetail from three named definitions only, main, io and firebase in that
 * order, with no type-inferred lookups and no injected parameters.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.detail.PresenterPlanDetail
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PresenterPlanDetailFactory : Function2<Scope, ParametersHolder, PresenterPlanDetail> {
    override fun invoke(scope: Scope, param: ParametersHolder): PresenterPlanDetail {
        return PresenterPlanDetail(
            scope.get(qualifier = named("main")),
            scope.get(qualifier = named("io")),
            scope.get(qualifier = named("firebase"))
        )
    }
}
