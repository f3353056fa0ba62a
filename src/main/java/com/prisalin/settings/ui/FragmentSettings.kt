/*
 * Shows the settings list in a RecyclerView whose adapter is injected, and forwards row clicks to
 * the view model. It mirrors the view model's LiveData into the adapter. Each unhandled loading
 * event replays the launch arguments. Those arguments can open feedback or the terms web page, and
 * can route a digital sign result either to the user detail screen or to a snackbar. Each argument
 * key is removed once acted on, so it takes effect only once.
 */
package com.prisalin.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.SettingsIds
import resources.SettingsStrings
import databinding.FragmentSettingsBinding
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.showSnackBar
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.user.ResponseUserDetail
import com.prisalin.navigation.model.digitalSign.NavModelDeeplinkDigitalSign
import utils.DefaultObserver
import settings.CheckUpdateState
import com.prisalin.app.android.SettingsDirections

class FragmentSettings : FragmentBase() {

    private val viewModel: ViewModelSettings by viewModel()

    /**
     * The injected adapter's declared type CheckUpdateState supplies onItemClick and submitList.
     */
    private val adapter: CheckUpdateState by inject()

    override fun getBaseViewModel(): ViewModelBase =
        viewModel

    private var binding: FragmentSettingsBinding? = null

    private fun handleBundleArguments() {
        when (arguments?.getString("type")) {
            "feedback" -> {
                arguments?.remove("type")
                viewModel.navigateToFeedback()
            }
            "settingterms" -> {
                // The terms row may not be loaded yet, so this waits on the list. The observer
                // stays registered, and the guard below turns it into a no-op once the key has
                // been removed.
                viewModel.settingsItemsLiveData.observe(viewLifecycleOwner) {
                    if (arguments?.getString("type") != "settingterms") return@observe
                    it.data?.map { item ->
                        if (item is AppFeatureDomain) {
                            if (item.featureName == FeatureActionType.SETTINGS_TERMS) {
                                arguments?.remove("type")
                                item.url?.let { url -> viewModel.navigateToWebPage(url, item.name) }
                            }
                        }
                    }
                }
            }
        }
        // getInt returns 0 when setting_feature is absent.
        arguments?.let { bundle ->
            val testId = bundle.getInt("setting_feature")
            // When the first list item is not the user detail, this returns early and leaves
            // setting_feature in place, so a later loading event retries it.
            val userDetail: ResponseUserDetail =
                (viewModel.settingsItemsLiveData.value?.data?.firstOrNull() as? ResponseUserDetail) ?: return
            if (testId == SettingsIds.digitalSignFeature) {
                val navModelDeeplinkDigitalSign =
                    arguments?.getParcelable<NavModelDeeplinkDigitalSign>("payload")
                // A missing payload or success == true opens user detail. A payload whose success
                // is false or null shows its description instead, and shows nothing if the
                // description is null.
                if (navModelDeeplinkDigitalSign == null || navModelDeeplinkDigitalSign.success == true) {
                    viewModel.navigateDirections(
                        SettingsDirections.toUserDetail(
                            userId = userDetail.userId,
                        )
                    )
                } else navModelDeeplinkDigitalSign.description?.let {
                    showSnackBar(
                        it,
                        0,
                    )
                }
            }
            // The key is removed whether or not the digital sign branch matched.
            arguments?.remove("setting_feature")
        }
    }

    private fun configureBindings() {
        binding?.let {
            setupToolbar(
                toolbar = it.toolbarContainer.findViewById(SettingsIds.toolbar),
                title = getString(SettingsStrings.title),
                titleColor = -1,
            )
            it.recyclerView.adapter = adapter
        }

        adapter.onItemClick = { settingsItem, _ -> viewModel.onSettingsItemClick(settingsItem) }
        // the list's items, which the layout's binding expression held (binding expressions are not compiled)
        viewModel.settingsItemsLiveData.observe(viewLifecycleOwner) { it.data?.let(adapter::submitList) }

        viewModel.resultStateLiveData.observe(viewLifecycleOwner, DefaultObserver())
        viewModel.paymentLinkLiveData.observe(viewLifecycleOwner, DefaultObserver())
        viewModel.pinStatusLiveData.observe(viewLifecycleOwner, DefaultObserver())
        // getContentIfNotHandled yields each event once, so an event delivered again to a new
        // observer does not reprocess the arguments.
        viewModel.loadingEventLiveData.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                handleBundleArguments()
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        // The layout's binding expressions read viewModel, and the lifecycle owner lets them
        // follow LiveData changes.
        binding?.viewModel = viewModel
        binding?.lifecycleOwner = viewLifecycleOwner
        configureBindings()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter first lets the RecyclerView release its holders, and nulling
        // binding stops the fragment keeping the destroyed view alive.
        binding?.recyclerView?.adapter = null
        binding = null
    }


}
