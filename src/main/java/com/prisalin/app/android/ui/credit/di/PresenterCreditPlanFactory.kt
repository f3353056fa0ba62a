/*
 * Builds a PresenterCreditPlan from the scope alone: the definitions named main and io first,
 * three resolved by constructor type, then the one named firebase last.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.plan.PresenterCreditPlan
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PresenterCreditPlanFactory : Function2<Scope, ParametersHolder, PresenterCreditPlan> {
    override fun invoke(scope: Scope, param: ParametersHolder): PresenterCreditPlan {
        // Positions must match the constructor, since each unqualified type is inferred from it.
        return PresenterCreditPlan(
            scope.get(qualifier = named("main")),
            scope.get(qualifier = named("io")),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(qualifier = named("firebase"))
        )
    }
}
