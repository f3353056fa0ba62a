package com.prisalin.app.android.ui.credit.di

import bg0.Function2
import com.prisalin.app.android.ui.credit.upload.PresenterUploadDocs
import gj.TopUpUserPhoneHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import ii.UseCaseCreditConfig
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher as CreditDecisionRepository
import org.koin.core.scope.Scope
import ui.UploadDocsCache
import ui.UploadDocsRemote
import io.reactivex.Scheduler as CoroutineDispatchers
import com.prisalin.app.android.analytics.AnalyticsTracker

internal object CreditModuleDefinition4 : Function2<Scope, ParametersHolder, PresenterUploadDocs> {

    /**
     * CoroutineDispatchers is bound twice, so the main and io qualifiers decide which instance
     * each argument gets. Swapping the names swaps them. No parameters are read from the holder.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): PresenterUploadDocs {
        return PresenterUploadDocs(
            dispatchersMain = scope.get<CoroutineDispatchers>(named("main")),
            dispatchersIO = scope.get<CoroutineDispatchers>(named("io")),
            user = scope.get<TopUpUserPhoneHolder>(),
            uploadDocsRemote = scope.get<UploadDocsRemote>(),
            creditConfig = scope.get<UseCaseCreditConfig>(),
            uploadDocsCache = scope.get<UploadDocsCache>(),
            creditDecisionRepository = scope.get<CreditDecisionRepository>(),
            firebaseTracker = scope.get<AnalyticsTracker>(named("firebase"))
        )
    }
}
