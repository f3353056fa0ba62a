/*
 * Drives the toll landing screen from a view model that is shared through a navigation back stack
 * entry. onCreateView inflates the binding and hands it the view model. onViewCreated then sets up
 * the toolbar, the observers and the fragment result listeners. Each config result starts a toll
 * data fetch through getTollsData, and each data result fills the plate list and the empty and
 * low-balance views. The loading flag shows or hides a loading card, and results from other
 * screens can trigger a reload or a bottom sheet.
 */
package com.prisalin.toll.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.AppBarLayout
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.ResponseTollConfigDomain
import com.prisalin.mini_domain.model.toll.ResponseTollDataDomain
import com.prisalin.toll.R
import databinding.FragmentMainTollBinding
import adapter.TollDataAdapter
import emptystate.ViewEmptyRetryBinder
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FragmentMainToll : FragmentBase() {

    /**
     * Only two cases act: SUCCESS with non-null data, or ERROR with a non-null error. A null
     * resource or any other status leaves the screen unchanged.
     */
    private fun handleTollList(resource: Resource<List<ResponseTollDataDomain>>?) {
        if (resource?.status == Resource.Status.SUCCESS) {
            resource.data?.let { tollsData ->
                viewModel.setLoading(false)
                // The low-balance banner is shown if any item raises the alert, and it is never
                // hidden here. handleTollConfig hides it before each fetch, so it reflects only
                // the latest list.
                tollsData.forEach {
                    if (it.isAlertWalletCashLow(it.walletBalance, it.amountDept, it.state)) {
                        binding.includedLayoutToll.autoPayLowBalance.visibility = View.VISIBLE
                    }
                }
                // An empty list hides the pay button and the plate list and shows the empty-state
                // view in their place.
                binding.payGlobal.visibility =
                    if (tollsData.isEmpty()) View.GONE else View.VISIBLE
                binding.includedLayoutToll.layoutPlates.visibility =
                    if (tollsData.isEmpty()) View.GONE else View.VISIBLE
                binding.includedLayoutToll.viewEmptyCarPlateLoading.visibility =
                    if (tollsData.isEmpty()) View.VISIBLE else View.GONE
                // The empty view's retry action goes to the same plates screen as the pay button.
                ViewEmptyRetryBinder.bind(
                    binding.includedLayoutToll.viewEmptyCarPlateLoading,
                    tollsData,
                    viewModel.getLoading().value
                ) {
                    viewModel.navigateToTollsPlates()
                }

                updateTollList(tollsData)
            }
        }
        // The error path clears the loading flag and passes the whole resource on to postError.
        if (resource?.status == Resource.Status.ERROR) {
            resource.error?.let {
                viewModel.setLoading(false)
                viewModel.postError(resource)
            }
        }
    }

    /**
     * Showing the loading card hides the empty view so the two never appear together. Hiding the
     * card leaves the empty view as handleTollList last set it.
     */
    private fun handleLoading(bool: Boolean) {
        if (bool) {
            binding.includedLayoutToll.apply {
                viewEmptyCarPlateLoading.visibility = View.GONE
                cardLoadingActionDialogLayout.visibility = View.VISIBLE
            }
        } else binding.includedLayoutToll.apply {
            cardLoadingActionDialogLayout.visibility = View.GONE
        }
    }

    private fun handleTollConfig(resource: Resource<ResponseTollConfigDomain?>?) {
        binding.apply {
            // The banner is reset on every config emission, before the new toll list arrives and
            // may show it again.
            includedLayoutToll.autoPayLowBalance.visibility = View.GONE
            // If the config carries no data, no fetch starts. The title is then set to null and
            // the banner image is loaded from an empty id.
            resource?.data?.let { tollConfig ->
                this@FragmentMainToll.viewModel.getTollsData(tollConfig)
            }
            collapsingToolbar.title = resource?.data?.landingConfig?.title
            LoadWithGlide.loadImage(
                boardingProgram,
                resource?.data?.landingConfig?.bannerId.orEmpty()
            )
            bottomCastActionButton.text =
                resource!!.data?.landingConfig?.campaignInfo?.title.orEmpty()
            // The campaign button shows only when isEnable is exactly true. Both false and null
            // hide it.
            bottomCastActionButton.visibility =
                if (resource.data?.landingConfig?.campaignInfo?.isEnable == true)
                    View.VISIBLE
                else
                    View.GONE
        }
    }

    /**
     * This is assigned in onCreateView, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMainTollBinding

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    // Scoped to the navigation graph's back stack entry so it is shared across its destinations
    private val viewModel: ViewModelMainToll by run {
        // Being lazy, findNavController is not called until the view model is first read, which
        // happens in onCreateView when it is bound.
        val backStackEntry by lazy {
            findNavController().getBackStackEntry(R.id.navigation_main_toll)
        }
        // NONE skips synchronization, so the first read must not race across threads.
        lazy(LazyThreadSafetyMode.NONE) {
            getViewModel<ViewModelMainToll>(owner = { ViewModelOwner.from(backStackEntry, backStackEntry) })
        }
    }


    private fun updateTollList(tollsData: List<ResponseTollDataDomain>) {
        with(binding.includedLayoutToll) {
            // The adapter is built once and reused, so the click handlers given here stay bound.
            // Later calls only submit the new list.
            if (rvPlates.adapter == null)
                rvPlates.adapter = TollDataAdapter(::openPlateSettings, ::navigateToDetails)
            (rvPlates.adapter as? TollDataAdapter)?.submitList(tollsData)
        }
    }

    private fun setupToolbar() {
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(binding.toolbarToll)
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_right)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        setHasOptionsMenu(true)

        binding.apply {
            // The refresh indicator starts at 80 px and ends at 200 px from the top, without
            // scaling.
            fab.setProgressViewOffset(false, 80, 200)
            includedLayoutToll.addNewPlate.setOnClickListener(::onAddPlateClick)
            appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
                override fun onStateChanged(
                    appBarLayout: AppBarLayout,
                    state: AppBarStateChangeListener.State,
                    offset: Int
                ) {
                    super.onStateChanged(appBarLayout, state, offset)
                    // COLLAPSED hides the button text by making it transparent. EXPANDED and IDLE
                    // restore white, and other states leave the color as it was.
                    when (state) {
                        AppBarStateChangeListener.State.COLLAPSED -> {
                            bottomCastActionButton.setTextColor(Color.TRANSPARENT)
                        }
                        AppBarStateChangeListener.State.EXPANDED, AppBarStateChangeListener.State.IDLE -> {
                            bottomCastActionButton.setTextColor(Color.WHITE)
                        }
                        else -> {
                        }
                    }
                    // Refresh is enabled only when the app bar is fully expanded, so pulling down
                    // while collapsed scrolls instead of refreshing.
                    fab.isEnabled = (state == AppBarStateChangeListener.State.EXPANDED)
                }
            })
            bottomCastActionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_up_arrow),
                null
            )
            // The same font is used for both the collapsed and the expanded title, so the title
            // does not change typeface while the bar collapses.
            collapsingToolbar.setCollapsedTitleTypeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.iran_sans_fa_num_regular
                )
            )
            collapsingToolbar.setExpandedTitleTypeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.iran_sans_fa_num_regular
                )
            )
            bottomCastActionButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_cards2
                ), null, null, null
            )
            payGlobal.setOnClickListener(::onPayClick)
        }
    }

    private fun onAddPlateClick(view: View) {
        viewModel.navigateToInfo()
    }

    private fun onPayClick(view: View) {
        viewModel.navigateToTollsPlates()
    }

    private fun openPlateSettings(tollData: ResponseTollDataDomain) {
        viewModel.onTollItemClicked(tollData)
    }

    private fun navigateToDetails(tollData: ResponseTollDataDomain) {
        viewModel.navigateToTollDetails(tollData)
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed.
        // They are added again each time onViewCreated runs for a new view.
        viewModel.getLoading().observe(this.viewLifecycleOwner) { bool ->
            handleLoading(bool)
        }
        viewModel.getTollConfigResult().observe(viewLifecycleOwner) { resource ->
            handleTollConfig(resource)
        }
        viewModel.getTollsDataResult().observe(viewLifecycleOwner) { resource ->
            handleTollList(resource)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainTollBinding.inflate(inflater, container, false)
        binding.apply {
            // The binding uses the view's lifecycle, so its data-bound expressions stop updating
            // with the view.
            lifecycleOwner = viewLifecycleOwner
            this.viewModel = this@FragmentMainToll.viewModel
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the support action bar keeps the activity from holding this fragment's toolbar
        // after the view is gone.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home triggers onCloseClicked but still passes to super, and the result returned is
        // whatever super decides.
        if (item.itemId == android.R.id.home) {
            viewModel.onCloseClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The status bar style is applied again on every resume, not only once at creation.
        setStatusBarStyle(R.color.toll_status_bar, translucent = false, lightStatusBar = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        observeViewModel()
        // A string under "isAddedPlate" opens the auto-pay bottom sheet with that value. If the
        // key is missing, nothing happens.
        setFragmentResultListener("isAddedPlate") { _, bundle ->
            bundle.getString("isAddedPlate")?.let {
                viewModel.navigateToBottomSheetAutoPay(it)
            }
        }
        // A true "refreshPlates" turns on loading before retry, so the loading card shows and the
        // empty view hides while the reload runs.
        setFragmentResultListener("refreshPlates") { _, bundle ->
            if (bundle.getBoolean("refreshPlates")) {
                viewModel.setLoading(true)
                viewModel.retry()
            }
        }
    }
}
