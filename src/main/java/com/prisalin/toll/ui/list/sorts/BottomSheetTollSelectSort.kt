/*
 * Shows a bottom sheet of sort choices for toll data, bound to a TollDetailsData view model held
 * by the navGraphToll back stack entry. onCreateView inflates the binding and gives it the view
 * model, then onViewCreated attaches a TollSortAdapter built on the same instance, so choices made
 * here change state that other screens of the graph read.
 */
package com.prisalin.toll.ui.list.sorts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import tollbinding.TollSelectSortBinding
import a60.TollDetailsData
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import com.prisalin.app.android.R
import tollsort.TollSortAdapter

@OptIn(KoinInternalApi::class)
class BottomSheetTollSelectSort : BaseBottomSheetFragment() {
    lateinit var binding: TollSelectSortBinding
    private val navGraphId = R.id.navGraphToll
    /**
     * Resolved on first use; getBackStackEntry throws IllegalArgumentException if navGraphToll is
     * not on the back stack, so this sheet must be opened from inside that graph.
     */
    private val navBackStackEntry: NavBackStackEntry by lazy { findNavController().getBackStackEntry(navGraphId) }

    // The view model is scoped to the navigation graph's back stack entry, so it is shared across its screens.
    private val viewModel: TollDetailsData by lazy(LazyThreadSafetyMode.NONE) {
        val ownerProducer: () -> ViewModelStoreOwner = { navBackStackEntry }
        val scope = getKoinScope()
        // No parameters are passed here, so if the graph's store already holds a TollDetailsData,
        // such as one made by the list screen, that instance is returned and this factory is not
        // used.
        createViewModelLazy(
            TollDetailsData::class,
            { ownerProducer().viewModelStore },
            { getViewModelFactory({ ViewModelOwner.from(ownerProducer()) }, TollDetailsData::class, null, null, null, scope) }
        ).value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TollSelectSortBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModelBase = viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after onCreateView, because binding is lateinit and is only assigned there.
        setupRecycler()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    private fun setupRecycler() {
        binding.rvSort.adapter = TollSortAdapter(viewModel)
    }
}
