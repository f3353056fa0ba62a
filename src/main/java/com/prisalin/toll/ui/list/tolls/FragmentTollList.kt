/*
 * Shows the toll list screen by taking a TollDetailsData view model shared through the
 * navGraphToll back stack entry. It binds that view model and the navigation argument model to the
 * layout, then sets up the toolbar and a RecyclerView fed by TollListAdapter. The first screen to
 * request the view model creates it with navArgs.viewModelArgument, and later screens in the graph
 * receive that same instance. The setup calls in onViewCreated rely on binding having been
 * assigned in onCreateView.
 */
package com.prisalin.toll.ui.list.tolls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import tollbinding.TollListBinding
import a60.TollDetailsData
import com.prisalin.toll.ui.list.tolls.FragmentTollListArgs
import tolllist.TollListAdapter
import tollres.Drawables
import com.prisalin.app.android.R

@OptIn(KoinInternalApi::class)
class FragmentTollList : FragmentBase() {
    lateinit var binding: TollListBinding
    private val navArgs: FragmentTollListArgs by navArgs()
    private val navGraphId = R.id.navGraphToll
    private val navBackStackEntry: NavBackStackEntry by lazy { findNavController().getBackStackEntry(navGraphId) }

    // The view model is scoped to the navigation graph's back stack entry, so it is shared across its screens.
    private val viewModel: TollDetailsData by lazy(LazyThreadSafetyMode.NONE) {
        // Kept as a lambda so navArgs is read only when Koin actually builds the view model; if
        // the entry's store already holds an instance, the argument is never used.
        val parameters = { parametersOf(navArgs.viewModelArgument) }
        val ownerProducer: () -> ViewModelStoreOwner = { navBackStackEntry }
        val scope = getKoinScope()
        createViewModelLazy(
            TollDetailsData::class,
            { ownerProducer().viewModelStore },
            { getViewModelFactory({ ViewModelOwner.from(ownerProducer()) }, TollDetailsData::class, null, parameters, null, scope) }
        ).value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TollListBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModelBase = viewModel
            // model comes straight from this screen's navigation arguments, so it reflects the
            // current navigation call even when the shared view model was created earlier with
            // different arguments.
            model = navArgs.model
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupList()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    private fun setupList() {
        // Turning off nested scrolling stops the list from dispatching nested scroll events to a
        // scrolling parent.
        binding.rvList.isNestedScrollingEnabled = false
        binding.rvList.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvList.adapter = TollListAdapter(viewModel)
    }

    private fun setupToolbar() {
        setupToolbar(
            binding.cTool.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.toolbarTitle),
            navigationIcon = Drawables.navigationIcon
        )
        // The filter icon goes in the left slot and the other three slots are cleared; if
        // getDrawable returns null, the left slot is left empty as well.
        binding.tollFilter.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), Drawables.filterIcon),
            null,
            null,
            null
        )
    }
}
