/*
 * Builds a ViewModelProvider.Factory for ViewModelMainDigitalSign by passing aj0.a_2.a the owner,
 * qualifier, parameters and Koin scope.
 */
package com.prisalin.digitalsign.ui.main

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.scope.Scope

class ViewModelFactoryProvider
(
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val qualifier: jj0.a_2?,
    private val parameters: Function0<*>?,
    private val scope: Scope
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner producer runs on every invocation, and the fifth argument is always null.
        return aj0.a_2.a(
            ownerProducer.invoke(),
            ViewModelMainDigitalSign::class,
            qualifier,
            parameters,
            null,
            scope
        )
    }
}
