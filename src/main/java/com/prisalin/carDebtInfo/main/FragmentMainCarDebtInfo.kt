/*
 * Shows a car debt screen. Its title and one "more info" button come from the view model's config
 * data, and its list of plates comes from a second data stream. onCreateView builds the binding
 * and list. onViewCreated sets up the toolbar, the collapsing app bar and the swipe control, then
 * starts observing, so data arrives only after the views are set up. onResume listens on the event
 * bus and asks the view model to refresh.
 */
package com.prisalin.carDebtInfo.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.prisalin.carDebtInfo.main.FragmentMainCarDebtInfoArgs
import com.google.android.material.appbar.AppBarLayout
import com.prisalin.carDebtInfo.databinding.MainCarDebtInfoBinding
import com.prisalin.carDebtInfo.main.views.AdapterMainCarDebtInfo
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.setIconEnd
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.carDebtInfo.CampaignInfoDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoConfigDomain
import com.prisalin.mini_domain.model.carDebtInfo.TacInfoDomain
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import eventbus.EventBus
import shared.FontIds
import shared.ResIds
import shared.Titles

class FragmentMainCarDebtInfo : FragmentBase() {

    /**
     * Assigned in onCreateView. Every later lifecycle method reads it, so it must not be used
     * before the view is created.
     */
    private lateinit var binding: MainCarDebtInfoBinding

    private val navArgs: FragmentMainCarDebtInfoArgs by navArgs()

    /**
     * Created lazily on first access. The two navigation arguments are passed to the Koin factory
     * as positional parameters, in this order.
     */
    private val viewModel: ViewModelMainCarDebtInfo by viewModel {
        parametersOf(
            navArgs.events,
            navArgs.appFeatureHeader
        )
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private val adapter: AdapterMainCarDebtInfo by inject()

    private var refreshJob: Job? = null

    /**
     * Campaign and TAC both write to the same button. When both are enabled, the TAC block runs
     * second and its title, icon and click handler replace the campaign's. When a block is
     * disabled, the button keeps whatever state it already had.
     */
    private fun bindResource(it: Resource<ResponseMainCarDebtInfoConfigDomain?>) {
        it.data?.landingConfig?.title?.let { title ->
            binding.toolbarLayout.title = title
        }
        it.data?.landingConfig?.campaignInfo?.let { campaign ->
            when (campaign.isEnable) {
                true -> {
                    // Inside the true branch this expression yields VISIBLE.
                    binding.buttonMoreInfo.visibility =
                        if (campaign.isEnable) View.VISIBLE else View.GONE
                    binding.buttonMoreInfo.setIconEnd(campaign.imageId, null)
                    binding.buttonMoreInfo.text = campaign.title
                    binding.buttonMoreInfo.setOnClickListener { view ->
                        onCampaignClick(campaign, view)
                    }
                }
                false -> {}
            }
        }
        it.data?.landingConfig?.tacInfo?.let { tac ->
            when (tac.isEnable) {
                true -> {
                    binding.buttonMoreInfo.visibility =
                        if (!tac.isEnable) View.GONE else View.VISIBLE
                    binding.buttonMoreInfo.setIconEnd(tac.imageId, null)
                    binding.buttonMoreInfo.text = tac.title
                    binding.buttonMoreInfo.setOnClickListener { view -> onTacClick(tac, view) }
                }
                false -> {}
            }
        }
    }

    private fun onCampaignClick(it: CampaignInfoDomain, view: View) {
        it.type?.toInt()
    }

    private fun onTacClick(it: TacInfoDomain, view: View) = it.url


    private fun setupRecyclerView() {
        with(binding.content) {
            // A click on an item opens that item's url through the view model. The remove callback
            // passes the plate to selectPlate.
            recyclerView.adapter = adapter.apply {
                setOnItemClick { item, _ -> viewModel.openUrl(item.url) }
                setRemoveListener { viewModel.selectPlate(it) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout binds the view model directly. Setting the view lifecycle owner lets
        // data-bound LiveData stop updating once the view is destroyed.
        binding = MainCarDebtInfoBinding.inflate(inflater, container, false).apply {
            viewModel = this@FragmentMainCarDebtInfo.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        setupRecyclerView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the toolbar that onViewCreated installed, so the activity does not keep this
        // fragment's destroyed toolbar as its action bar.
        val navHostController = (activity as? AppCompatActivity)
        navHostController?.setSupportActionBar(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow navigates through the view model. The event still goes on to super, so
            // its result is what gets returned.
            android.R.id.home -> {
                viewModel.navigateBack()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar(binding.toolbar, Titles.carDebtInfo)

        // Refresh whenever the refresh event arrives with a Boolean payload
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            EventBus.events()
                .filter {
                    // Only pairs whose first value is this key and whose second value is a Boolean
                    // pass. The Boolean's value is ignored, so true and false both trigger a
                    // refresh.
                    it.first == "CAR_DEPT_INFO_REFRESH"
                }
                .filter { it.second is Boolean }
                .map { it.second as Boolean }
                .collect {
                    viewModel.refresh()
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navHostController = (activity as? AppCompatActivity)
        // The collapsing toolbar becomes the activity's action bar. setHasOptionsMenu makes the
        // home button reach onOptionsItemSelected.
        navHostController?.setSupportActionBar(binding.toolbar)
        navHostController?.supportActionBar?.setHomeAsUpIndicator(ResIds.homeAsUp)
        navHostController?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        navHostController?.supportActionBar?.setDisplayShowHomeEnabled(true)
        setHasOptionsMenu(true)
        // The refresh spinner starts at 80 and rests at 200 pixels from the top, without scaling.
        binding.swipe.setProgressViewOffset(false, 80, 200)
        binding.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State,
                verticalOffset: Int,
            ) {
                super.onStateChanged(appBarLayout, state, verticalOffset)
                when (state) {
                    // When the bar is collapsed the button text turns transparent, and only its
                    // icons stay visible.
                    State.COLLAPSED -> {
                        binding.buttonMoreInfo.setTextColor(Color.TRANSPARENT)
                    }
                    State.EXPANDED, State.IDLE -> {
                        binding.buttonMoreInfo.setTextColor(Color.WHITE)
                    }
                    else -> {}
                }
                // Pull-to-refresh works only when the bar is fully expanded. IDLE and COLLAPSED
                // both turn it off.
                binding.swipe.isEnabled = state == State.EXPANDED
            }
        })
        // Sets only the start drawable. setIconEnd in bindResource adds the end icon later, once
        // config arrives.
        binding.buttonMoreInfo.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), ResIds.moreInfoIcon),
            null,
            null,
            null
        )
        binding.toolbarLayout.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(
                requireContext(),
                FontIds.title
            )
        )
        binding.toolbarLayout.setExpandedTitleTypeface(
            ResourcesCompat.getFont(
                requireContext(),
                FontIds.title
            )
        )

        observeResource()
    }

    private fun observeResource() {
        // Both observers are tied to the view lifecycle, so they are removed in onDestroyView and
        // added again if the view is recreated. When data is null, submitList receives null.
        viewModel.getConfigLiveData().observe(viewLifecycleOwner) {
            bindResource(it)
        }
        viewModel.getPlatesLiveData().observe(viewLifecycleOwner) { adapter.submitList(it.data?.plates) }
    }
}
