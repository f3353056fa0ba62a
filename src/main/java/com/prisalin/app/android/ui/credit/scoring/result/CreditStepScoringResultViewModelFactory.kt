package com.prisalin.app.android.ui.credit.scoring.result

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.scope.Scope

class CreditStepScoringResultViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: jj0.a_2?,
    private val parameters: (() -> Any?)?,
    private val scope: Scope
) : () -> ViewModelProvider.Factory {
    /**
     * owner() is called on every invocation, so the owner is read when a factory is requested, not
     * at construction.
     */
    override fun invoke(): ViewModelProvider.Factory = aj0.a_2.a(
        owner(),
        ViewModelCreditStepScoringResult::class,
        qualifier,
        parameters,
        null,
        scope
    )
}
