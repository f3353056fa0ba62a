/*
 * Koin definition function that builds the upload-docs submit use case and returns it as its
 * interface type.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.upload.UseCaseSubmitUploadDocsImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay
import creditupload.UseCaseSubmitUploadDocs

/**
 * Binds UseCaseSubmitUploadDocs to its Impl with positional arguments, ApiDigiPay first and then
 * PinResultStream.
 */
object SubmitUploadDocsUseCase : Function2<Scope, ParametersHolder, UseCaseSubmitUploadDocs> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UseCaseSubmitUploadDocs {
        // Each lookup names its type explicitly, so the scope supplies exactly an ApiDigiPay and a
        // PinResultStream, whatever the constructor declares.
        return UseCaseSubmitUploadDocsImpl(
            scope.get<ApiDigiPay>(),
            scope.get<PinResultStream>()
        )
    }
}
