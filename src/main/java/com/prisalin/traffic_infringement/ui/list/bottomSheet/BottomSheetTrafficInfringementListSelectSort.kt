/*
 * Shows a bottom sheet of sort options and returns the one the user confirms. Factory.create
 * places the nav model in the arguments bundle. The navModel getter reads it back and passes it to
 * the Koin view model. When the view model's completeSort event fires true, the selected sort item
 * goes to the target fragment and the sheet closes.
 */
package com.prisalin.traffic_infringement.ui.list.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.traffic_infringement.NavModeltrafficInfringementSortTypeBottomSheet
import com.prisalin.traffic_infringement.ui.list.FragmentTrafficInfringementList

import com.prisalin.common.utils.Event

import databinding.BottomSheetTrafficInfringementListSelectSortBinding

import sortadapter.AdapterSortItemsList

import sortsheet.TrafficInfringementSortViewModel

import bottomsheet.BottomSheetLoading

class BottomSheetTrafficInfringementListSelectSort :
    BottomSheetLoading() {
    /**
     * FragmentTrafficInfringementList implements this interface to receive the confirmed sort.
     */
    interface OnSortSelectedListener {
        fun onSortSelected(items: NavModeltrafficInfringementSortTypeBottomSheet)
    }

    companion object Factory {

        fun create(navModel: NavModeltrafficInfringementSortTypeBottomSheet): BottomSheetTrafficInfringementListSelectSort {
            val args = Bundle()
            // This key must match the one read in the navModel getter, or the sheet falls back to
            // an empty model.
            args.putParcelable("navModeltrafficInfringementSortType", navModel)
            return BottomSheetTrafficInfringementListSelectSort().apply {
                arguments = args
            }
        }
    }

    /**
     * navModel is read from the arguments only when the view model is first resolved.
     */
    private val viewModel: TrafficInfringementSortViewModel by viewModel { parametersOf(navModel) }

    private lateinit var binding: BottomSheetTrafficInfringementListSelectSortBinding

    /**
     * The arguments are read again on each access; if they are missing, the result is an empty
     * title and an empty sort list.
     */
    private val navModel: NavModeltrafficInfringementSortTypeBottomSheet
        get() = arguments?.getParcelable("navModeltrafficInfringementSortType")
            ?: NavModeltrafficInfringementSortTypeBottomSheet("", emptyList())

    /**
     * Stays null until onViewCreated, and stays null if the target fragment is not
     * FragmentTrafficInfringementList; in that case a confirmed sort is dropped, but the sheet
     * still dismisses.
     */
    private var listener: OnSortSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetTrafficInfringementListSelectSortBinding.inflate(inflater, container, false).apply {
            // The sheet itself, not its view lifecycle, is the binding's lifecycle owner.
            lifecycleOwner = this@BottomSheetTrafficInfringementListSelectSort
            this.viewModel = this@BottomSheetTrafficInfringementListSelectSort.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listener = targetFragment as? FragmentTrafficInfringementList

        setupAdapter()
        observeData()
    }

    override fun viewModelBase(): ViewModelBase = viewModel

    private fun setupAdapter() {
        binding.rvList.adapter = AdapterSortItemsList(viewModel)
    }

    fun observeData() {
        // Observing with the fragment as owner keeps this observer until the fragment itself is
        // destroyed.
        viewModel.completeSort.observe(this, this::onSortConfirmed)
    }

    private fun onSortConfirmed(event: Event<Boolean>) {
        // The !! throws if the event content is null.
        if (event.getEventContentIfNotHandled()!!) {
            // The !! throws if no sort item has been selected when completion fires.
            listener?.onSortSelected(viewModel.selectedSortItem.value!!)
            this.dismiss()
        }
    }
}
