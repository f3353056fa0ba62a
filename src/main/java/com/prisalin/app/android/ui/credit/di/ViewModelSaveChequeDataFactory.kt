package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.analytics.AnalyticsTracker
import tv.CreditChequeDataHolder
import tv.CreditChequeSaveParams
import com.prisalin.app.android.ui.credit.cheque.data.saveData.FragmentSaveChequeDataArgs
import com.prisalin.app.android.ui.credit.cheque.data.saveData.ViewModelSaveChequeData
import rv.CreditChequeSaveHost
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ViewModelSaveChequeDataFactory :
    Function2<Scope, ParametersHolder, ViewModelSaveChequeData> {
    /**
     * The caller must pass a FragmentSaveChequeDataArgs as parameter 0, or the lookup fails. Everything
     * else comes from the scope, and the analytics tracker is the one registered under "firebase".
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModelSaveChequeData =
        ViewModelSaveChequeData(
            (params.elementAt(0, FragmentSaveChequeDataArgs::class)),
            (scope.get(CreditChequeDataHolder::class, null, null)),
            (scope.get(CreditChequeSaveParams::class, null, null)),
            (scope.get(CreditChequeSaveHost::class, null, null)),
            (scope.get(AnalyticsTracker::class, named("firebase"), null)),
        )
}
