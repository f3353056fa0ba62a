/*
 * Builds, on each invoke, a Koin view model factory for ViewModelCreditProfileFormFurtherInfo from
 * a lazily produced owner.
 */
package com.prisalin.app.android.ui.credit.profile.form

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.scope.Scope

/**
 * The owner is resolved only inside invoke and must be a ViewModelStoreOwner, or the cast throws
 * ClassCastException; a null qualifier or parameters are passed through as they are.
 */
internal class ViewModelFactoryProducer(
    private val ownerProducer: () -> Any,
    private val qualifier: jj0.a?,
    private val parameters: (() -> Any?)?,
    private val scope: Scope
) : Function0<ViewModelProvider.Factory> {
    // Koin factory for the view model; no saved-state bundle is passed
    override fun invoke(): ViewModelProvider.Factory = aj0.a.a(
        ownerProducer() as ViewModelStoreOwner,
        ViewModelCreditProfileFormFurtherInfo::class,
        qualifier,
        parameters,
        null,
        scope
    )
}
