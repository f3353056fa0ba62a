/*
 * Builds a Koin view-model factory for ViewModelCreditStepScoringResult on each call. It passes
 * the given qualifier, parameters and scope, and resolves the store owner through the owner
 * function only when the factory is created.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CreditStepScoringResultViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val scope: Scope
) : () -> ViewModelProvider.Factory {
    /**
     * getViewModelFactory is Koin-internal API, hence the opt-in; the owner is wrapped in a lambda
     * so owner() runs only when Koin asks for the ViewModelOwner.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModelProvider.Factory = getViewModelFactory(
        { ViewModelOwner.from(owner()) },
        ViewModelCreditStepScoringResult::class,
        qualifier,
        parameters,
        null,
        scope
    )
}
