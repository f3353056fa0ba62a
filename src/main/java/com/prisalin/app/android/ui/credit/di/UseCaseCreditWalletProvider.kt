package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.wallet.UseCaseCreditWalletImpl
import ij0.a_2
import jj0.b_2
import org.koin.core.scope.Scope
import wi.UseCaseCreditWallet

object UseCaseCreditWalletProvider : (Scope, a_2) -> UseCaseCreditWallet {

    override fun invoke(scope: Scope, it: a_2): UseCaseCreditWallet {
        // IMAGE_URL fills the second argument and TAC_URL the third. Reordering them swaps the
        // values each parameter gets.
        return UseCaseCreditWalletImpl(
                scope.get(),
                scope.get(b_2.b("IMAGE_URL")),
                scope.get(b_2.b("TAC_URL")),
                scope.get()
        )
    }
}
