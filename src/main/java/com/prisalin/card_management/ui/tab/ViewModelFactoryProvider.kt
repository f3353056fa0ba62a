/*
 * Produces the Koin view-model factory lazily: the store owner is fetched only when invoke runs,
 * and the stored qualifier, parameters and scope are handed to Koin as they are.
 */
package com.prisalin.card_management.ui.tab

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Builds the Koin factory for ViewModelCardManagementTab
class ViewModelFactoryProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val scope: Scope
) : () -> ViewModelProvider.Factory {
    /**
     * ownerProducer runs again on every invoke and nothing is cached, so each call builds a fresh
     * factory for whatever owner the producer returns.
     */
    override fun invoke(): ViewModelProvider.Factory =
        getViewModelFactory(
            ownerProducer(),
            ViewModelCardManagementTab::class,
            qualifier,
            parameters,
            null,
            scope
        )
}
