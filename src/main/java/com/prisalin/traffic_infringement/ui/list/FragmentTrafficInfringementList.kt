/*
 * Shows a list screen of registered traffic infringements, split into ongoing and finished lists,
 * and lets the user choose a sort order from a bottom sheet. The navigation arguments supply the
 * traffic type, which builds the view model, and the title, which is pushed into it when the view
 * is created. A sort-button event from the view model opens
 * BottomSheetTrafficInfringementListSelectSort with this fragment as its target. The sheet later
 * calls onSortSelected, which hands the chosen sort back to the same view model.
 */
package com.prisalin.traffic_infringement.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.traffic_infringement.NavModeltrafficInfringementSortTypeBottomSheet
import com.prisalin.traffic_infringement.ui.list.bottomSheet.BottomSheetTrafficInfringementListSelectSort

import com.prisalin.common.utils.Event

import trafficinfringement.R

import databinding.FragmentTrafficInfringementListBinding

import infringementadapter.AdapterTrafficInfringementRegisteredList

import infringementlist.TrafficInfringementListArgs
import infringementlist.TrafficInfringementListViewModel

class FragmentTrafficInfringementList : FragmentBase(),
    BottomSheetTrafficInfringementListSelectSort.OnSortSelectedListener {
    /**
     * The Koin delegate is lazy, so navArgs is first read when onCreateView touches viewModel, by
     * which point the fragment's arguments exist.
     */
    private val viewModel: TrafficInfringementListViewModel by viewModel() { parametersOf(navArgs.trafficType) }

    private lateinit var binding: FragmentTrafficInfringementListBinding

    private val navArgs: TrafficInfringementListArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is not attached to container here because the fragment manager adds the
        // returned root view itself.
        binding = FragmentTrafficInfringementListBinding.inflate(inflater, container, false).apply {
            viewModel = this@FragmentTrafficInfringementList.viewModel
            // The title and traffic types go into the view model before the binding's lifecycle
            // owner is set.
            this@FragmentTrafficInfringementList.viewModel.run {
                setTitle(navArgs.title)
                setTrafficTypes(navArgs.trafficType)
            }
            // Using viewLifecycleOwner lets LiveData bound in the layout follow this view and stop
            // updating once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.findViewById<Toolbar>(R.id.toolbar_main).applyToolbarLogic(
            title = getString(R.string.text_toolbar_traffic_infringement_list_title),
            titleColor = -1,
            iconRight = R.drawable.ic_back
        )
        // Puts the info icon at the start edge of the header text, sized to its intrinsic bounds.
        binding.tvHeader.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_info),
            null,
            null,
            null
        )

        setupAdapters()
        observeData()
    }

    /**
     * Two separate adapter instances share one view model, so both lists read from and report to
     * the same state.
     */
    private fun setupAdapters() {
        binding.rvOngoingRegisteredInfringement.apply {
            isNestedScrollingEnabled = false
            adapter = AdapterTrafficInfringementRegisteredList(viewModel)
        }
        binding.rvFinishedRegisteredInfringement.apply {
            isNestedScrollingEnabled = false
            adapter = AdapterTrafficInfringementRegisteredList(viewModel)
        }
    }

    override fun viewModelBase(): ViewModelBase = viewModel

    /**
     * Called by the sort bottom sheet after the user confirms a sort choice.
     */
    override fun onSortSelected(items: NavModeltrafficInfringementSortTypeBottomSheet) {
        viewModel.extractSortScreenBottomSheet(items)
    }

    /**
     * Observers are bound to viewLifecycleOwner, so each new view registers fresh ones and they
     * are removed when the view is destroyed.
     */
    fun observeData() {
        viewModel.onSortButtonClick.observe(viewLifecycleOwner, this::showSortSheet)
        viewModel.viewEvents.observe(viewLifecycleOwner, this::onViewEvent)
    }

    private fun showSortSheet(onSortButtonClickEvent: Event<Boolean>) {
        // The sheet opens only when the event content is exactly true; false or null content does
        // nothing.
        if (onSortButtonClickEvent.getEventContentIfNotHandled() == true) {
            // If the view model holds no nav model yet, the sheet gets an empty title and no sort
            // items, because of orEmpty.
            BottomSheetTrafficInfringementListSelectSort.create(
                NavModeltrafficInfringementSortTypeBottomSheet(
                    title = viewModel.mutableNavModelMutableLiveData.value?.title.orEmpty(),
                    sortItems = viewModel.mutableNavModelMutableLiveData.value?.sortItems.orEmpty()
                )
            ).apply {
                // Setting this fragment as target lets the sheet find it as its
                // OnSortSelectedListener in onViewCreated.
                setTargetFragment(this@FragmentTrafficInfringementList, 100000001)
            }.show(
                fragmentManager!!,
                "FragmentTrafficInfringementListTag"
            )
        }
    }

    private fun onViewEvent(event: Unit) {

    }
}
