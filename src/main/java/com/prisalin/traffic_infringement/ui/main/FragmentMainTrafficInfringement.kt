/*
 * Runs a screen that lists vehicle plates from the view model's platesFlow and applies a landing
 * config from configLiveData, which picks between going straight to payment for a deep link,
 * showing a campaign button, or showing an error with retry. onCreate builds the adapter once and
 * seeds the isRefresh flag in SessionStore. onCreateView inflates the binding and wires the
 * bike-info clicks, then onViewCreated sets up the toolbar, app bar, vehicle selector and back
 * handling before it starts observing. Plate taps, the more action, the campaign button,
 * pull-to-refresh and close are all passed to the view model. The binding exists only from
 * onCreateView to onDestroyView, and every binding!! assumes that window.
 */
package com.prisalin.traffic_infringement.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.AppBarLayout
import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.setVisible
import com.prisalin.common.extension.show
import com.prisalin.common.extension.showSnackBar
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.CampaignInfoDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseMainTrafficInfringementPlateListDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementConfigDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPlatesDomain
import databinding.FragmentMainTrafficInfringementBinding
import com.prisalin.common.utils.autoCleared
import kotlinx.coroutines.launch
import main.AdapterTrafficInfringement
import main.TrafficInfringementMainArgs
import mapper.toNavModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import store.SessionStore
import resources.CancelInquiryPaymentStrings
import res.FontResources
import res.MainTitles
import res.TrafficFinesArt
import vehicleselector.VehicleItem
import vehicleselector.VehicleSelectedListener

/**
 * Also acts as the vehicle selector's listener, so the chosen tab position is written back into
 * the included layout.
 */
class FragmentMainTrafficInfringement : FragmentBase(), VehicleSelectedListener {
    private val viewModel by viewModel<ViewModelMainTrafficInfringement>()
    /**
     * Set in onCreateView and cleared in onDestroyView, so binding!! throws if it is used outside
     * that span.
     */
    private var binding: FragmentMainTrafficInfringementBinding? = null
    /**
     * Created in onCreate, so it outlives each view and keeps its submitted list across view
     * recreation.
     */
    private var adapterTrafficInfringement: AdapterTrafficInfringement by autoCleared()
    /**
     * Shared key-value store, read here only for the "isRefresh" Boolean.
     */
    private val injectedService: SessionStore by inject()
    private val navArgs: TrafficInfringementMainArgs by navArgs()

    private fun observeViewModel() {
        // The adapter was built in onCreate, so it must be attached again to each newly inflated
        // RecyclerView.
        binding!!.includedLayout.recyclerView.adapter = adapterTrafficInfringement

        lifecycleScope.launch {
            // Collection restarts each time the fragment reaches STARTED and is cancelled when it
            // drops below STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.platesFlow.collect { resource ->
                    binding!!.progressBar.show()

                    // Any status other than SUCCESS with data, or ERROR with an error, leaves the
                    // progress bar in the state set by show() above.
                    if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                        binding!!.progressBar.setVisible()
                        binding!!.includedLayout.recyclerView.adapter = adapterTrafficInfringement
                        resource.data?.plates?.toList()?.let {
                            adapterTrafficInfringement.submitList(it)
                        }
                        // A null data object or a null or empty plate list selects the empty-state
                        // branch of updatePlateList.
                        updatePlateList(resource.data)
                    }

                    if (resource.status == Resource.Status.ERROR && resource.error != null) {
                        val error = resource.error
                        val domain = resource.data
                        binding!!.progressBar.setVisible()
                    }
                }
            }
        }

        // Tied to viewLifecycleOwner, so the observer is removed with the view and added again on
        // the next onViewCreated.
        viewModel.configLiveData.observe(viewLifecycleOwner) { resource ->
            handleConfigResource(resource)
        }
    }

    /**
     * Puts the FAB, list root and retry view into one starting state on every emission, then
     * applies the SUCCESS or ERROR case over it.
     */
    private fun handleConfigResource(resource: Resource<*>) {
        with(binding!!) {
            fabAddPlate.setVisible()
            includedLayout.root.setVisible()
            viewEmptyRetry.setVisible()
        }

        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            val domain = resource.data as ResponseTrafficInfringementConfigDomain
            // A deep-link launch skips the landing UI and goes straight to payment with the
            // tracking code taken from the nav args.
            if (navArgs.isDeepLink()) {
                viewModel.navigateToPayment(ipgTrackingCode = navArgs.deepLinkUrl() ?: "")
            } else {
                binding!!.includedLayout.root.show()
                binding!!.viewEmptyRetry.setVisible()
                // The campaign button is shown only when campaignInfo is present and isEnable is
                // true, and its click sends that campaign to onCampaignInfoClicked.
                domain.landingConfig.campaignInfo?.let {
                    if (it.isEnable) {
                        with(binding!!) {
                            this.buttonMoreInfo.show()
                            this.buttonMoreInfo.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    TrafficFinesArt.campaignIcon
                                ), null, null, null
                            )
                            this.buttonMoreInfo.text = it.title
                            this.buttonMoreInfo.setOnClickListener { view -> onCampaignInfoClicked(it, view) }
                        }
                    }
                }
            }
        }

        if (resource.status == Resource.Status.ERROR && resource.error != null) {
            val error = resource.error
            val domain = resource.data as ResponseTrafficInfringementConfigDomain?
            binding!!.includedLayout.textViewMyPlates.setVisible()
            binding!!.includedLayout.root.setVisible()
            binding!!.progressBar.setVisible()
            // The retry callback uses the same viewModel.onRetry() reload as pull-to-refresh and
            // the isRefresh flag.
            binding!!.viewEmptyRetry.show()
            bindImage(
                binding!!.viewEmptyRetry, ContextCompat.getDrawable(
                    requireContext(),
                    TrafficFinesArt.errorImage
                )
            )
            binding!!.viewEmptyRetry.showRetryWithDescription(
                error?.message.orEmpty(),
                getString(CancelInquiryPaymentStrings.retry),
                getString(CancelInquiryPaymentStrings.errorTitle)
            ) {
                viewModel.onRetry()
            }
        }

    }

    private fun onCampaignInfoClicked(campaign: CampaignInfoDomain, view: View) {
        // A null type shows nothing; otherwise the type, converted with toInt(), is passed to
        // showMessage along with the title.
        campaign.type?.let {
            viewModel.showMessage(it.toInt(), campaign.title)
        }
    }


    /**
     * All three bike-info handlers do the same thing: they record the click in the view model and
     * show the same snackbar.
     */
    private fun showBikeDescriptionFromIcon(view: View) {
        viewModel.onBikePlateClicked()
        showSnackBar(getString(CancelInquiryPaymentStrings.descriptionBike), 0)
    }

    private fun showBikeDescriptionFromTitle(view: View) {
        viewModel.onBikePlateClicked()
        showSnackBar(getString(CancelInquiryPaymentStrings.descriptionBike), 0)
    }

    private fun showBikeDescriptionFromButton(view: View) {
        viewModel.onBikePlateClicked()
        showSnackBar(getString(CancelInquiryPaymentStrings.descriptionBike), 0)
    }

    /**
     * Converts the plate to its navigation model before passing it to onCarPlateDeleted.
     */
    private fun onMoreClicked(domain: TrafficInfringementPlatesDomain) {
        viewModel.onCarPlateDeleted(domain.toNavModel())
    }

    /**
     * Puts the views back into their loading state before asking the view model to reload.
     */
    private fun onRefresh() {
        with(binding!!) {
            this.includedLayout.emptyLayout.root.setVisible()
            this.fabAddPlate.show()
            this.includedLayout.root.setVisible()
            this.progressBar.show()
            viewModel.onRetry()
        }
    }

    private fun plateClicked(domain: TrafficInfringementPlatesDomain) {
        // For example, a plate with inquiryTrackingCode "A1" opens the fines list, while null or
        // "" opens the plate information screen.
        if (domain.inquiryTrackingCode.isNullOrEmpty().not())
            viewModel.navigateToFinesList(domain)
        else
            viewModel.navigateToPlateInformation(domain)
    }

    /**
     * Keeps the header, the empty layout and the FAB consistent with whether any plates came back.
     */
    private fun updatePlateList(domain: ResponseMainTrafficInfringementPlateListDomain?) {
        if (domain?.plates.isNullOrEmpty()) {
            binding!!.includedLayout.textViewMyPlates.setVisible()
            binding!!.includedLayout.emptyLayout.root.show()
            binding!!.fabAddPlate.setVisible()
        } else {
            binding!!.includedLayout.emptyLayout.root.setVisible()
            binding!!.includedLayout.textViewMyPlates.show()
            binding!!.fabAddPlate.show()

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMainTrafficInfringementBinding.inflate(
            inflater, container, false
        ).apply {
            // Gives the layout's data-binding expressions the view model and a lifecycle owner so
            // they can observe it.
            this.viewModel = this@FragmentMainTrafficInfringement.viewModel
            this.lifecycleOwner = viewLifecycleOwner
            // Starts on the first selector tab; onVehicleSelected overwrites this value later.
            this.includedLayout.selectedPosition = 0
            this.includedLayout.bikeInfoIcon.setOnClickListener {
                showBikeDescriptionFromIcon(it)
            }
            this.includedLayout.bikeInfoTitle.setOnClickListener {
                showBikeDescriptionFromTitle(it)
            }
            this.includedLayout.bikeInfoButton.setOnClickListener {
                showBikeDescriptionFromButton(it)
            }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the toolbar of the view being destroyed from the activity's action bar.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(null)
        }
        // Detaches the long-lived adapter so the old RecyclerView does not keep a reference to it.
        binding?.includedLayout?.recyclerView?.adapter = null
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home item is forwarded to onCloseTapped, but the method still returns whatever
            // super returns.
            android.R.id.home -> viewModel.onCloseTapped()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        (injectedService.get("isRefresh") as? Boolean)?.let {
            // Only a stored Boolean true triggers a reload, and the flag is not reset here, so
            // every resume reloads again while it stays true.
            if (it) {
                viewModel.onRetry()
            }
        }
        binding!!.toolbar.setupToolbar(getString(MainTitles.mainTitle))
        // The adapter can still hold items from before the view was recreated, so the FAB is
        // restored from its count.
        if (adapterTrafficInfringement.itemCount > 0) {
            binding!!.fabAddPlate.show()
        }
        // The loader goes away once plates or the empty state are on screen
        if (adapterTrafficInfringement.itemCount > 0 ||
            binding!!.includedLayout.emptyLayout.root.visibility == View.VISIBLE
        ) {
            binding!!.progressBar.setVisible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).apply {
                // Safe to dereference here because onCreateView has already assigned binding.
                setSupportActionBar(binding!!.toolbar)
                supportActionBar?.setHomeAsUpIndicator(TrafficFinesArt.homeIndicator)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }
        }
        // Needed so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true)
        observeViewModel()
        binding!!.swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
        binding!!.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State,
                verticalOffset: Int,
            ) {
                super.onStateChanged(appBarLayout, state, verticalOffset)
                when (state) {
                    State.COLLAPSED -> {
                        binding!!.buttonMoreInfo.setTextColor(Color.TRANSPARENT)
                    }
                    State.EXPANDED, State.IDLE -> {
                        binding!!.buttonMoreInfo.setTextColor(Color.WHITE)
                    }
                    else -> {
                    }
                }
                // Pull-to-refresh works only when the app bar is fully expanded; in the collapsed
                // and idle states it is turned off.
                binding!!.swipeRefreshLayout.isEnabled = state == State.EXPANDED

            }
        })
        binding!!.buttonMoreInfo.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                requireContext(),
                TrafficFinesArt.moreInfoIcon
            ), null, null, null
        )
        binding!!.collapsingToolbar.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(
                requireContext(),
                FontResources.defaultFont
            )
        )
        binding!!.collapsingToolbar.setExpandedTitleTypeface(
            ResourcesCompat.getFont(
                requireContext(),
                FontResources.defaultFont
            )
        )

        // The item ids are 1 for the first entry and 0 for the second, but only the list position
        // reaches selectedPosition, so tapping the second entry stores 1.
        binding!!.includedLayout.vehicleSelector.setVehicles(
            listOf(
                VehicleItem(1,getString(CancelInquiryPaymentStrings.firstVehicleTitle), ContextCompat.getDrawable(requireContext(),
                    TrafficFinesArt.firstVehicleIcon)),
                VehicleItem(0,getString(CancelInquiryPaymentStrings.secondVehicleTitle), ContextCompat.getDrawable(requireContext(),
                    TrafficFinesArt.secondVehicleIcon))
            ))
        binding!!.includedLayout.vehicleSelector.vehicleSelectedListener = this

        // The callback is enabled and tied to viewLifecycleOwner, so while the view exists back
        // presses go to onCloseClicked instead of the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onCloseClicked()
                }
            })
    }

    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each new fragment instance starts with the refresh flag cleared.
        injectedService.put("isRefresh", false)
        adapterTrafficInfringement = AdapterTrafficInfringement(
            onPlateClicked = { plateClicked(it) },
            openMoreSituation = { onMoreClicked(it) }
        )
    }

    override fun onVehicleSelected(vehicleItem: VehicleItem, position: Int) {
        // Stores the tapped position, not the VehicleItem id.
        binding!!.includedLayout.selectedPosition = position
    }
}
