package com.prisalin.common.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * A view model from Koin shared by the screens of one navigation graph: it lives in the back stack
 * entry of [navGraphId], so every screen of that graph gets the same instance, and it is cleared
 * when the graph leaves the back stack. [parameters] reach it only when it is first created.
 */
inline fun <reified VM : ViewModel> Fragment.sharedGraphViewModel(
    @IdRes navGraphId: Int,
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    val entry = findNavController().getBackStackEntry(navGraphId)
    getViewModel<VM>(qualifier, { ViewModelOwner.from(entry, entry) }, parameters)
}
