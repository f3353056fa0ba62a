package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import pl.CreditViewModel
import com.prisalin.app.android.ui.credit.installment.optionalItems.BottomSheetInstalmentOptionalItemsArgs

internal object CreditViewModelDefinition : Lambda<CreditViewModel>(2), Function2<Scope, ParametersHolder, CreditViewModel> {
    /**
     * The caller must pass BottomSheetInstalmentOptionalItemsArgs as the first parameter, or Koin throws on lookup.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditViewModel = CreditViewModel(params.elementAt(0, BottomSheetInstalmentOptionalItemsArgs::class))
}
