/*
 * Koin definition for ViewModelCreditScoringStep that mixes scope-resolved dependencies with two
 * caller-supplied parameters. The settings provider, scoring use case, both remotes and the
 * dispatcher provider are looked up by type, and the three AnalyticsTracker values differ only by
 * their "firebase", "insider" and "adtrace" qualifiers.
 */
package com.prisalin.app.android.ui.credit.di

import bg0.Function2
import com.prisalin.app.android.ui.credit.scoring.ViewModelCreditScoringStep
import dx.SettingsItemsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.base.dispatchers.DispatcherProvider
import pv.CreditScoringUseCase
import com.prisalin.app.android.analytics.AnalyticsTracker
import yv.CreditScoringStepRemote
import yv.CreditVolunteerRemote

internal object ViewModelCreditScoringStepDefinition : Function2<Scope, ParametersHolder, ViewModelCreditScoringStep> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelCreditScoringStep {
        // Parameters are read by holder position, not by the order written here: the first must be
        // the Int for args and the second the String title, so parametersOf(2, "Score") gives args
        // = 2 and title = "Score".
        return ViewModelCreditScoringStep(
            settingsItemsProvider = scope.get<SettingsItemsProvider>(),
            useCaseCreditScoringStep = scope.get<CreditScoringUseCase>(),
            creditVolunteerRemote = scope.get<CreditVolunteerRemote>(),
            creditScoringStepRemote = scope.get<CreditScoringStepRemote>(),
            dispatcherProvider = scope.get<DispatcherProvider>(),
            firebaseTracker = scope.get<AnalyticsTracker>(named("firebase")),
            args = parameterHolder.component1<Int>(), //Parameter Injection
            title = parameterHolder.component2<String>(), //Parameter Injection
            insiderTracker = scope.get<AnalyticsTracker>(named("insider")),
            adtraceTracker = scope.get<AnalyticsTracker>(named("adtrace"))
        )
    }
}
