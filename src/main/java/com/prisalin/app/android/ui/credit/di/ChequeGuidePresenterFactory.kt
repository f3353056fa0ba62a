/*
 * Koin definition function that builds a ChequeGuidePresenter from the first call parameter.
 */
package com.prisalin.app.android.ui.credit.di

import chequeguide.ChequeGuidePresenter
import com.prisalin.navigation.model.credit.NavModelChequeGuidePage
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChequeGuidePresenterFactory :
    Function2<Scope, ParametersHolder, ChequeGuidePresenter> {
    /**
     * Parameter 0 must be a NavModelChequeGuidePage, or elementAt fails; the scope is unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ChequeGuidePresenter =
        ChequeGuidePresenter(
            (params.elementAt(0, NavModelChequeGuidePage::class)),
        )
}
