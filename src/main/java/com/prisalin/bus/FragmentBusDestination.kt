/*
 * Builds the bus destination screen. It inflates a data-binding layout bound to a Koin-injected
 * view model, then wires a search box and three city lists to that same view model. onCreateView
 * must run before onActivityCreated, because both setup methods read the lateinit binding. Search
 * text passes through a debouncing listener tied to the fragment's lifecycle. Each adapter gets
 * the view model directly.
 */
package com.prisalin.bus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.bus.adapter.all.AllCitiesAdapter
import com.prisalin.bus.adapter.famous.FamousCitiesAdapter
import com.prisalin.bus.adapter.history.HistoryCitiesAdapter
import com.prisalin.bus.databinding.FragmentDestinationBusBinding
import androidx.lifecycle.coroutineScope
import com.prisalin.common.utils.DebouncingQueryTextListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentBusDestination : FragmentBase() {

    // Create viewModel by lazy mode
    private val viewModel: BusDestinationViewModel by viewModel()

    /**
     * Set only in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDestinationBusBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDestinationBusBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // Uses the view's lifecycle owner, so the binding observes data only while this view
        // exists.
        binding.setLifecycleOwner(viewLifecycleOwner)
        return binding.root
    }

    override fun provideViewModel(): ViewModelBase? {
        return viewModel
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        setupSearchView()
        setupRecyclerViews()
    }

    private fun setupSearchView() {
        binding.searchView.apply {
            this.setQueryHint("جستجوی شهر یا پایانه مبدا")
            this.setIconifiedByDefault(false)
            // Focuses the search box as soon as the screen is set up.
            this.requestFocus()
            // Empty query resets the list, anything else is searched
            this.setOnQueryTextListener(DebouncingQueryTextListener(
                scope = this@FragmentBusDestination.lifecycle.coroutineScope
            ) {
                // Null text does nothing. Empty text such as "" calls clearSearch, and "teh" calls
                // search("teh").
                it?.let {
                    if (it.isEmpty()) viewModel.clearSearch() else viewModel.search(it)
                }
            })
        }
    }

    private fun setupRecyclerViews() {
        // All three lists share one view model instance.
        binding.rvFamousCities.adapter = FamousCitiesAdapter(viewModel)
        binding.rvHistoryCities.adapter = HistoryCitiesAdapter(viewModel)
        binding.rvAllCities.adapter = AllCitiesAdapter(viewModel)
    }
}
