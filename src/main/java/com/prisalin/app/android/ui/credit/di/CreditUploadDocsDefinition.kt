/*
 * Creates the document upload use case from two values resolved by type and three resolved by
 * string qualifier, ignoring call parameters.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.upload.UseCaseCreditUploadDocsImpl
import creditupload.UseCaseCreditUploadDocs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Koin single definition for the credit document upload use case.
internal object CreditUploadDocsDefinition : (Scope, ParametersHolder) -> UseCaseCreditUploadDocs {
    override fun invoke(scope: Scope, parameter: ParametersHolder): UseCaseCreditUploadDocs {
        // Each named lookup needs a definition with that exact qualifier, and the five arguments
        // must follow the constructor's parameter order.
        return UseCaseCreditUploadDocsImpl(
            scope.get(),
            scope.get(),
            scope.get(named("UPLOAD_FILE_NAME")),
            scope.get(named("IMAGE_URL")),
            scope.get(named("IMAGE_MEDIA_TYPE"))
        )
    }
}
