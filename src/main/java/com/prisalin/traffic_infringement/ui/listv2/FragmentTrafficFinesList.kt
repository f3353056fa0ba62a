/*
 * Shows the traffic fines for one plate. Loading starts in onCreate. Once the view exists, three
 * view-model flows are collected while it is started: fines, loading and error. Each fines
 * emission fills the alert, header, plate and sorted fine list. The sort choice comes back from a
 * bottom sheet as a fragment result and is reapplied through viewModel.sortFines. Opening a
 * violation image saves the scroll offset, and the next non-empty render restores it. Pay, details
 * and back actions are handed to the view model, which owns payment and navigation.
 */
package com.prisalin.traffic_infringement.ui.listv2

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.gone
import com.prisalin.common.extension.visible
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.trafficInfringement.FineV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.PlateDetailV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.ReportAlertDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPlateParts
import com.prisalin.navigation.model.traffic_infringement.ItemTrafficFineSortType
import com.prisalin.navigation.model.traffic_infringement.NavInfringementImage
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.FragmentTrafficFinesBinding
import com.prisalin.traffic_infringement.ui.listv2.adapter.AdapterAlertDescription
import com.prisalin.traffic_infringement.ui.listv2.adapter.AdapterTrafficFines
import com.prisalin.traffic_infringement.ui.listv2.bottomsheet.BottomSheetTrafficFineSort

import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding

import priceformat.placeCommaPriceFormat

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Screen fragment whose layout is bound through FragmentTrafficFinesBinding; the view model comes
 * from Koin.
 */
class FragmentTrafficFinesList : FragmentBase(R.layout.fragment_traffic_fines) {

    private val args: FragmentTrafficFinesListArgs by navArgs()
    private val binding by viewBinding(FragmentTrafficFinesBinding::bind)
    /**
     * The nav args are passed to the view model as a Koin parameter, so the fragment arguments
     * must hold them before the first access in onCreate.
     */
    private val viewModel: ViewModelTrafficFines by viewModel { parametersOf(args) }

    /**
     * The selected sort lives on the fragment rather than the view, so it survives view recreation
     * and is reapplied on every non-empty render.
     */
    private var sortType: ItemTrafficFineSortType = ItemTrafficFineSortType(0)
    /**
     * Both adapters are only assigned in setupRecyclerViews, so applySort and bindReportAlert must
     * not run before onViewCreated.
     */
    private var adapterTrafficFines: AdapterTrafficFines by autoCleared()
    private var adapterAlertDescription: AdapterAlertDescription by autoCleared()
    /**
     * Holds (scrollX, scrollY); (-1, -1) means nothing is saved, and only the first value is
     * checked.
     */
    private var savedScrollPosition = Pair(-1, -1)

    /**
     * Always enabled, so system back goes through the view model's navigateUp, the same as the
     * toolbar arrow.
     */
    private val onBackPressedCallback = object : androidx.activity.OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeScreen()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // This listens on the parent fragment manager, the same one showSortSheet shows the sheet
        // with, so the sheet's result reaches onSortResult.
        parentFragmentManager.setFragmentResultListener(
            SORT_SELECTED_ITEM,
            this
        ) { requestKey, result ->
            onSortResult(requestKey, result)
        }
        // Fetching here rather than in onViewCreated means a view recreated after returning from
        // the image screen does not trigger a new request.
        loadFines()
    }

    private fun loadFines() {
        viewModel.getTrafficFines()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupToolbar()
        setupRecyclerViews()
        observeState()
        setupClickListeners()
    }

    private fun setupRecyclerViews() {
        binding.recyclerViewTrafficFines.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapterTrafficFines = AdapterTrafficFines(
                requireContext(),
                ::onFineClicked,
                ::onViolationClicked
            )
            // Scrolling is left to binding.scrollView, whose offset is what saveScrollPosition and
            // restoreScrollPosition use.
            setNestedScrollingEnabled(false)
            adapter = adapterTrafficFines
        }

        binding.recyclerViewAlertDescription.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapterAlertDescription = AdapterAlertDescription()
            setNestedScrollingEnabled(false)
            adapter = adapterAlertDescription
        }
    }

    private fun observeState() {
        val trafficFines = viewModel.trafficFinesState
        // Each flow gets its own coroutine because collect suspends for as long as the flow runs.
        // repeatOnLifecycle stops collection below STARTED and starts it again on return.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                trafficFines.collect { trafficFinesDto ->
                    renderFines(trafficFinesDto)
                }
            }
        }

        val isLoading = viewModel.loading
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                isLoading.collect { loading ->
                    setProgressVisible(loading)
                }
            }
        }

        val errorMessage = viewModel.errorMessage
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null messages are skipped. The error view is hidden again only by its retry
                // button.
                errorMessage.collect { message ->
                    message?.let {
                        showErrorView(it)
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding.sortBtn.setOnClickListener { onSortClicked(it) }
        binding.payBtn.setOnClickListener { onPayClicked(it) }
        binding.alertActionBtn.setOnClickListener { onAlertActionClicked(it) }
    }

    private fun setupToolbar() {
        // The callback is tied to the view lifecycle, so it is removed with the view and not added
        // twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        setupToolbar(
            toolbar = binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            onNavigationClick = ::closeScreen,
            navigationIcon = R.drawable.ic_back,
            title = getString(R.string.traffic_fines_title)
        )
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    private fun closeScreen() {
        viewModel.navigateUp()
    }

    private fun onSortClicked(view: View) {
        showSortSheet()
    }

    private fun onPayClicked(view: View) {
        viewModel.onPayAllClick()
    }

    private fun onAlertActionClicked(view: View) {
        viewModel.onDetailsClick()
    }

    private fun onFineClicked(fine: FineV2Domain) {
        payFine(fine)
    }

    private fun onViolationClicked(violation: String) {
        openViolation(violation)
    }

    private fun payFine(fine: FineV2Domain) {
        // Nothing happens if no fines have been loaded yet or the plate number is null.
        viewModel.trafficFinesState.value?.let { trafficFines ->
            trafficFines.plainPlateNo?.let { plateNo ->
                viewModel.onPayFineClick(args.trafficInfringement, fine, plateNo)
            }
        }
    }

    private fun openViolation(violation: String) {
        // The offset is taken before navigating so the render after coming back can scroll to it.
        saveScrollPosition()
        viewModel.navigate(
            FragmentTrafficFinesListDirections.actionToInfringementImage(
                NavInfringementImage(args.trackingInfo.trackingCode, violation)
            )
        )
    }

    private fun onSortResult(requestKey: String, bundle: Bundle) {
        if (bundle.containsKey(SORT_SELECTED_ITEM)) {
            // The request key is ignored. A bundle holding the key is expected to carry a non-null
            // item, or !! throws.
            sortType = bundle.getParcelable<ItemTrafficFineSortType>(SORT_SELECTED_ITEM)!!
            applySort(sortType.selectedItemId, sortType.selectedItemName)
        }
    }

    private fun saveScrollPosition() {
        savedScrollPosition = Pair(
            binding.scrollView.scrollX,
            binding.scrollView.scrollY
        )
    }

    private fun renderFines(trafficFinesDto: TrafficFinesDtoV2Domain?) {
        // A null DTO changes nothing. The alert is bound even when the fine list is null or empty,
        // which shows the empty view instead.
        trafficFinesDto?.let {
            bindReportAlert(it.reportAlert)
            it.fines?.takeIf { fines -> fines.isNotEmpty() }
                ?.let { fines ->
                    bindInquiryType(it.inquiryType)
                    bindTotalAmount(it)
                    bindPlate(it.plainPlateNo, it.plateDetail, it.plateParts)
                    // The sort is reapplied because each emission replaces the adapter's list with
                    // the view model's freshly sorted fines.
                    applySort(sortType.selectedItemId, sortType.selectedItemName)
                    updateSortVisibility(fines)
                    restoreScrollPosition()
                } ?: run {
                showEmptyView()
            }
        }
    }

    private fun restoreScrollPosition() {
        // The saved position is reset once restored, so later renders do not scroll back to it.
        if (savedScrollPosition.first != -1) {
            viewLifecycleOwner.lifecycleScope.launch {
                // The scroll waits one second after the new list has been submitted.
                delay(1000)
                binding.scrollView.scrollTo(
                    savedScrollPosition.first,
                    savedScrollPosition.second
                )
                savedScrollPosition = Pair(-1, -1)
            }
        }
    }

    private fun setProgressVisible(isVisible: Boolean) {
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun showErrorView(
        message: String? = null,
        title: Int = R.string.error_message_default,
        buttonText: Int = R.string.retry
    ) {
        binding.viewEmptyRetry.let {
            it.visible()
            bindImage(it, ContextCompat.getDrawable(requireContext(), R.drawable.ic_error))
            // For example, message null or "" with the default title shows
            // R.string.error_message_default.
            val errorMessage = if (message.isNullOrEmpty()) getString(title) else message
            val buttonLabel = getString(buttonText)
            it.showRetryWithDescription(errorMessage, buttonLabel, null) {
                // The retry button reloads; any other button leaves the screen
                if (buttonText == R.string.retry) {
                    // The error view is hidden first, so only the loading indicator shows while
                    // fines reload.
                    it.gone()
                    loadFines()
                } else {
                    closeScreen()
                }
            }
        }
    }

    private fun showEmptyView() {
        binding.trafficFinesEmptyView.visible()
        // The inquiry config's note wins; the string resource is used only when the description or
        // its note is null.
        binding.textViewEmptyDescription.text =
            args.trafficInfringement.config.inquiryInfoDescription?.note
                ?: getString(R.string.traffic_fines_empty_description)
    }

    private fun showSortSheet() {
        BottomSheetTrafficFineSort
            .newInstance(sortType)
            .show(parentFragmentManager, BottomSheetTrafficFineSort.tag)
    }

    private fun updateSortVisibility(fines: ArrayList<FineV2Domain>) {
        // For example, one fine hides the sort button and two or more show it.
        val isVisible = fines.size > 1
        binding.sortBtn.visibility = if (isVisible) View.VISIBLE else View.GONE

    }
    private fun applySort(selectedItemId: Int, selectedItemName: String?) {
        // The list shown comes from viewModel.sortFines for the chosen id, not straight from the
        // emitted DTO.
        adapterTrafficFines.submitList(viewModel.sortFines(selectedItemId))

        binding.sortBtn.text = if (selectedItemName.isNullOrEmpty()) {
            // With no selected name, the label falls back to the first entry of
            // traffic_fine_sort_types.
            requireContext().resources.getStringArray(R.array.traffic_fine_sort_types)[0]
        } else {
            selectedItemName
        }
    }

    private fun bindTotalAmount(trafficFinesDto: TrafficFinesDtoV2Domain) {
        // The pay-sum block is shown only for inquiryType 1. bindInquiryType shows the title only
        // for 0, so these two never both appear.
        binding.paySumContainer.visibility = if (trafficFinesDto.inquiryType == 1) View.VISIBLE else View.GONE
        trafficFinesDto.totalAmount?.let { total ->
            LoadWithGlide.loadImage(binding.imageViewPaySum, total.image!!)
            binding.textViewPaySumTitle.text = total.title
            binding.textViewPaySumAmount.text = total.amount.toString().placeCommaPriceFormat(requireContext())
            // Pay needs both paymentId and billId. If totalAmount is null, the button keeps its
            // previous enabled state.
            binding.payBtn.isEnabled =
                trafficFinesDto.paymentId != null &&
                        trafficFinesDto.billId != null
        }
    }

    private fun bindPlate(
        plainPlateNo: String?,
        plateDetail: PlateDetailV2Domain?,
        plateParts: TrafficInfringementPlateParts?
    ) {
        // The plate block appears only when plainPlateNo is non-null. Missing parts or detail
        // leave the matching TextViews blank.
        plainPlateNo?.let {
            binding.viewBackgroundCarPlate.visibility = View.VISIBLE
            binding.textViewPlateFirst.text = plateParts?.first
            binding.textViewPlateDetail.text = plateDetail?.title
            binding.textViewPlateThird.text = plateParts?.third
            binding.textViewPlateForth.text = plateParts?.forth
        }
    }

    private fun bindInquiryType(inquiryType: Int?) {
        inquiryType?.let {
            // A null inquiryType leaves the title's visibility unchanged.
            binding.textViewTitle.visibility = if (it == 0) View.VISIBLE else View.GONE
        }
    }

    private fun bindReportAlert(reportAlertDto: ReportAlertDomain?) {
        reportAlertDto?.let { alert ->
            alert.description?.let { descriptions ->
                adapterAlertDescription.submitList(descriptions)
            }
            binding.textViewAlertTitle.text = alert.title
            // The divider line and action button share one condition: both show only when
            // actionTitle is non-null.
            binding.alertViewLine.visibility =
                if (alert.actionTitle != null) View.VISIBLE else View.GONE
            binding.alertActionBtn.visibility =
                if (alert.actionTitle != null) View.VISIBLE else View.GONE
            binding.alertActionBtn.text = alert.actionTitle
        }

        // The container's visibility is set outside the let, so a null alert hides it.
        binding.alertContainer.visibility = if (reportAlertDto != null) View.VISIBLE else View.GONE

    }


    companion object {
        /**
         * Used both as the fragment-result request key and as the key of the sort item inside the
         * result bundle.
         */
        private const val SORT_SELECTED_ITEM: String = "SelectedItem"

    }
}
