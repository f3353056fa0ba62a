package com.prisalin.app.android.ui.credit.di

import bg0.Function2
import com.prisalin.app.android.ui.credit.profile.main.ViewModelMainCreditProfile
import dm.ProfileArgs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xv.CreditProfileRemote
import xv.ProfileMainRemote
import xv.ProfileStatusRemote

internal object CreditModuleDefinition34 : Function2<Scope, ParametersHolder, ViewModelMainCreditProfile> {

    /**
     * Expects ProfileArgs at the first parameter position. The three remotes are looked up by type
     * alone, so each needs a binding without a qualifier.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelMainCreditProfile {
        return ViewModelMainCreditProfile(
            args = parameterHolder.component1<ProfileArgs>(), //Parameter Injection
            profileRemote = scope.get<CreditProfileRemote>(),
            profileMainRemote = scope.get<ProfileMainRemote>(),
            profileStatusRemote = scope.get<ProfileStatusRemote>()
        )
    }
}
