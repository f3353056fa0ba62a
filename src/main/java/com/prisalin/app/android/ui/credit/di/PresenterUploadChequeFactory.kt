/*
 * Builds a PresenterUploadCheque from the scope alone: named main and io first, two resolved by
 * constructor type, named firebase last; injected parameters are ignored.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.cheque.upload.PresenterUploadCheque
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PresenterUploadChequeFactory : Function2<Scope, ParametersHolder, PresenterUploadCheque> {
    override fun invoke(scope: Scope, param: ParametersHolder): PresenterUploadCheque {
        return PresenterUploadCheque(
            scope.get(qualifier = named("main")),
            scope.get(qualifier = named("io")),
            scope.get(),
            scope.get(),
            scope.get(qualifier = named("firebase"))
        )
    }
}
