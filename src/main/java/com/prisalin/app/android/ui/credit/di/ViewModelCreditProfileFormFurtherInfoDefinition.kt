/*
 * Koin definition that builds ViewModelCreditProfileFormFurtherInfo from the FormArgs passed at
 * injection and four remote dependencies resolved from the scope.
 */
package com.prisalin.app.android.ui.credit.di

import bg0.Function2
import cm.FormArgs
import com.prisalin.app.android.ui.credit.profile.form.ViewModelCreditProfileFormFurtherInfo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rv.ProfileFormRemote
import xv.CreditBankRemote
import xv.CreditProfileExtraRemote
import xv.CreditWalletRemote

internal object ViewModelCreditProfileFormFurtherInfoDefinition : Function2<Scope, ParametersHolder, ViewModelCreditProfileFormFurtherInfo> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelCreditProfileFormFurtherInfo {
        // Only the first injection parameter is read, as FormArgs; the wallet, bank, profile-form
        // and profile-extra remotes are looked up by type alone, so each needs an unqualified
        // binding.
        return ViewModelCreditProfileFormFurtherInfo(
            args = parameterHolder.component1<FormArgs>(), //Parameter Injection
            walletRemote = scope.get<CreditWalletRemote>(),
            bankRemote = scope.get<CreditBankRemote>(),
            profileFormRemote = scope.get<ProfileFormRemote>(),
            creditProfileExtraRemote = scope.get<CreditProfileExtraRemote>()
        )
    }
}
