/*
 * Runs the splash screen: once the view exists it asks for notification permission on newer
 * Android, gives device details to ViewModelSplash, requests an update-state refresh, then
 * observes the view model. Loading and error LiveData show or hide the progress bar and the
 * guidance, retry and cancel views. A token result is saved through TokenStore. A successful terms
 * result that carries a user profile logs that user in through InsiderWrapper and then moves on,
 * passing any deep-link extras along in the activity intent.
 */
package com.prisalin.splash.ui.splash

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.insider.InsiderWrapper
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.ResponseTacDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.navigation.model.home.IntentHandlerInfo
import com.prisalin.splash.R
import com.prisalin.splash.databinding.FragmentSplashBinding
import counter.AppCounter
import device.DeviceInfoProvider
import insiderdata.ActivationResult
import insiderdata.InsiderEvent
import insiderdata.InsiderUserData
import intenthandler.IntentHandler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import permission.WatermarkAdapter
import token.TokenStore
import utils.EmptyObserver
import com.prisalin.common.utils.viewBinding
import views.showOrHide

class FragmentSplash : FragmentBase(R.layout.fragment_splash) {

    override fun provideViewModel(): ViewModelBase = viewModel

    private val viewModel: ViewModelSplash by viewModel()
    private val binding: FragmentSplashBinding by viewBinding(FragmentSplashBinding::bind)

    private val intentHandler: IntentHandler by inject()
    private val marketName: String by inject(named("MARKET"))
    /**
     * Built when the fragment is constructed, before any view exists; only
     * requestNotificationPermission launches it.
     */
    private val notificationPermissionLauncher =
        WatermarkAdapter.registerPermissionLauncher(this, {}, {}, {})

    // ---- UI helpers ----
    private fun setViewsVisibility(isError: Boolean?) {
        // The guidance text and both buttons take the same flag, so they always appear and
        // disappear together.
        binding.textViewGuidanceDescription.showOrHide(isError, true)
        binding.splashRetry.showOrHide(isError, true)
        binding.buttonSplashCancel.showOrHide(isError, true)
    }

    private fun showGuidanceText(message: String) {
        // An empty message falls back to the default guidance string. For example, "" shows
        // splash_guidance_description, while "Network error" is shown as is.
        binding.textViewGuidanceDescription.text =
            if (message.isNotEmpty()) message
            else getString(R.string.splash_guidance_description)
    }

    private fun persistData(data: Resource<String>) {
        // A null token leaves storage untouched; a present one is saved with the application
        // context.
        data.data?.let {
            TokenStore.save(it, requireContext().applicationContext)
        }
    }

    private fun handleTacResource(resource: Resource<ResponseTacDomain>) {
        // Only a SUCCESS resource whose data, tac and userDetail are all non-null reaches tracking
        // and navigation. Loading, error or partial results do nothing here, so the splash stays
        // on screen.
        if (resource.status == Resource.Status.SUCCESS) {
            resource.data?.let { data ->
                data.tac?.apply {
                    userDetail?.let { user ->
                        trackUserProfile(user)
                        // The profile is sent to InsiderWrapper before navigation starts.
                        navigateWithDeeplink()
                    }
                }
            }
        }
    }

    private fun navigateWithDeeplink() {
        // Deep-link info is looked up in two places, the fragment arguments and the hosting
        // activity's intent extras.
        val deepLinkData: IntentHandlerInfo? = intentHandler.getIntentHandlerInfo(arguments)
        val deepLinkDataWithBundle: IntentHandlerInfo? =
            intentHandler.getIntentHandlerInfo(activity?.intent?.extras)

        deepLinkData?.let {
            it.destination
            activity?.intent?.putExtra("deeplink", arguments)
        }
        deepLinkDataWithBundle?.let {
            it.destination
            // If both sources give info, this putExtra replaces the arguments bundle stored just
            // above under the same "deeplink" key, so the activity's own extras win.
            activity?.intent?.putExtra("deeplink", activity?.intent?.extras)
        }
        // The counter is reset to 0 just before leaving the splash.
        AppCounter.setCount(0)
        viewModel.navigateToStart()
    }

    private fun trackUserProfile(userDetail: ResponseUserProfileDomain) {
        val activationResult = ActivationResult(
            phone = userDetail.cellNumber,
            userId = userDetail.userId
        )
        val insiderData = InsiderUserData(
            firstName = userDetail.name,
            surname = userDetail.surname,
            gender = userDetail.gender,
            customAttributes = mapOf(
                "national_code" to (userDetail.nationalCode ?: "")
            ),
            birthday = userDetail.birthdate,
            appMarket = mapOf("user_appmarket" to marketName)
        )
        val insiderEvent = InsiderEvent(activationResult, insiderData)
        InsiderWrapper.login(requireContext(), insiderEvent)
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        }
    }

    private fun setupViews() {
        requestNotificationPermission()

        binding.textViewVersion.text =
            getString(R.string.splash_version, "2.5.11")

        binding.splashRetry.setOnClickListener { onRetryClick(it) }
        binding.buttonSplashCancel.setOnClickListener { onCancelClick(it) }
    }

    private fun onRetryClick(view: View) {
        viewModel.refreshUpdateState()
    }

    private fun onCancelClick(view: View) {
        activity?.finish()
    }

    private fun observeViewModel() {

        viewModel.isLoading.observe(viewLifecycleOwner) { setProgressVisible(it) }
        viewModel.isError.observe(viewLifecycleOwner) { setViewsVisibility(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { showGuidanceText(it) }

        // These three are observed with EmptyObserver, so any values they emit are not acted on in
        // this fragment, though the observers are still bound to viewLifecycleOwner.
        viewModel.updateStateLiveData.observe(viewLifecycleOwner, EmptyObserver())
        viewModel.isUserLoggedInLiveData.observe(viewLifecycleOwner, EmptyObserver())
        viewModel.firebaseTokenLiveData.observe(viewLifecycleOwner) { persistData(it) }
        viewModel.protectedFeaturesLiveData.observe(viewLifecycleOwner, EmptyObserver())
        viewModel.tacLiveData.observe(viewLifecycleOwner) { handleTacResource(it) }
    }

    private fun setProgressVisible(isLoading: Boolean?) {
        binding.progressBarSplash.showOrHide(isLoading, false)
    }

    private fun sendDeviceInfo() {
        val deviceInfo = DeviceInfoProvider.getDeviceInfo(requireContext())
        // Device details are set first, then the same update-state refresh that the retry button
        // repeats is requested.
        viewModel.setDeviceDomain(deviceInfo)
        viewModel.refreshUpdateState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        sendDeviceInfo()
        // Observers are attached after the refresh is requested. LiveData hands its latest value
        // to an observer once it becomes active, so a result set before registration is still
        // delivered.
        observeViewModel()
    }
}
