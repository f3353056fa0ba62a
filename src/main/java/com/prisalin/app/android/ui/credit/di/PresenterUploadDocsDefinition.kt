/*
 * Koin definition that assembles PresenterUploadDocs from the scope. Its dependencies are the two
 * schedulers, the user phone holder, the upload and submit use cases, the credit config, the
 * status bar colour publisher and the analytics tracker. Each is looked up by type, and the
 * tracker must be registered under the "firebase" qualifier; an unqualified AnalyticsTracker does
 * not satisfy that lookup.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.upload.PresenterUploadDocs
import kotlin.Function2
import topup.TopUpUserPhoneHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import ii.UseCaseCreditConfig
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import org.koin.core.scope.Scope
import creditupload.UseCaseSubmitUploadDocs
import creditupload.UseCaseCreditUploadDocs
import io.reactivex.Scheduler
import com.prisalin.app.android.analytics.AnalyticsTracker

internal object PresenterUploadDocsDefinition : Function2<Scope, ParametersHolder, PresenterUploadDocs> {

    /**
     * Scheduler is bound twice, so the main and io qualifiers decide which instance
     * each argument gets. Swapping the names swaps them. No parameters are read from the holder.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): PresenterUploadDocs {
        // Named arguments tie each lookup to its constructor parameter by name, so reordering
        // these lines changes nothing. Renaming a constructor parameter, however, breaks this
        // call.
        return PresenterUploadDocs(
            main = scope.get<Scheduler>(named("main")),
            io = scope.get<Scheduler>(named("io")),
            useCaseProfileUser = scope.get<TopUpUserPhoneHolder>(),
            useCaseCreditUploadDocs = scope.get<UseCaseCreditUploadDocs>(),
            useCaseCreditConfig = scope.get<UseCaseCreditConfig>(),
            useCaseSubmitUploadDocs = scope.get<UseCaseSubmitUploadDocs>(),
            useCaseStatusBarColorPublisher = scope.get<UseCaseStatusBarColorPublisher>(),
            firebase = scope.get<AnalyticsTracker>(named("firebase"))
        )
    }
}
