/*
 * Provides a ViewModelLoginShared whose store belongs to a navigation back stack entry, as a
 * zero-argument function that returns the view model. On each call it takes the fragment's Koin
 * scope and builds a Koin factory that carries the optional parameters. createViewModelLazy then
 * returns the instance already held in the entry's store, or creates one there.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prisalin.login.ui.phoneinput

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.prisalin.login.ui.sharedvm.ViewModelLoginShared
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition

class SharedViewModelProvider(
    private val fragment: Fragment,
    private val parametersDefinition: ParametersDefinition?,
    private val lazyEntry: Lazy<NavBackStackEntry>
) : () -> ViewModel {

    override operator fun invoke(): ViewModel {
        // The entry is read only when the store or owner is first asked for, so the Lazy is not
        // forced until invoke runs.
        val owner = fun(): ViewModelStoreOwner {
            return lazyEntry.value
        }
        val scope = fragment.getKoinScope()
        val factory = factoryProducer@{
            getViewModelFactory({ ViewModelOwner.from(owner()) }, ViewModelLoginShared::class, null, parametersDefinition, null, scope)
        }
        // Reading .value at once means the lazy wrapper only bundles the owner and the factory;
        // later calls for the same entry get the stored instance, not a new one.
        return fragment.createViewModelLazy(ViewModelLoginShared::class, { owner().viewModelStore }, factory).value
    }
}
