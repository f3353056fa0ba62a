/*
 * Runs the digital-sign home screen as a chain of view-model requests: a loaded user profile
 * starts the eKYC request, a finished eKYC request starts the config request, and a loaded config
 * either sends the user to onboarding or loads the document lists. A config at step 2 starts key
 * generation, and the generated key is passed straight into signing. Clicks in the pending and
 * signed lists also start signing. Fragment results and a stored navigation result restart the
 * chain from eKYC or from config. Each failed step shows the shared error view, whose retry
 * repeats that step.
 */
package com.prisalin.digitalsign.ui.main

import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.view.empty.retry.bindDescriptionVisibility
import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.app.android.view.empty.retry.bindImageVisibility
import com.prisalin.app.android.view.empty.retry.bindOnRetry
import com.prisalin.app.android.view.empty.retry.bindRetryButtonVisibility
import com.prisalin.app.android.view.empty.retry.bindTitleVisibility
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.autoCleared
import com.prisalin.ui.extension.collectLifecycleFlow
import com.prisalin.common.utils.viewBinding
import com.prisalin.digitalsign.R
import com.prisalin.digitalsign.databinding.FragmentMainDigitalSignBinding
import com.prisalin.digitalsign.ui.main.views.AdapterDocumentsDigitalSign
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.DocumentDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseConfigDigitalSignDomain
import com.prisalin.navigation.model.digitalSign.NavModelOnBoardingDigitalSign
import com.prisalin.navigation.model.digitalSign.NavModelWalkThroughDigitalSign
import extension.applyBackgroundColor
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import pki.PkiSdk
import repository.NavigationResultRepository

class FragmentMainDigitalSign : FragmentBase(R.layout.fragment_main_digital_sign) {

    internal val binding by viewBinding(FragmentMainDigitalSignBinding::bind)

    internal val digitalSignViewModel by viewModel<ViewModelMainDigitalSign>()

    private val args by navArgs<FragmentMainDigitalSignArgs>()

    /**
     * Resolved lazily under the "pki_sdk" qualifier with the navigation argument pinPackage as its
     * parameter, so the first access (in fetchConfig) must come after the arguments are readable.
     */
    private val pkiSdk: PkiSdk by inject(named("pki_sdk")) {
        parametersOf(args.pinPackage)
    }

    internal var adapterDocumentsPending by autoCleared<AdapterDocumentsDigitalSign>()

    /**
     * Same adapter type as the pending list; only the `true` constructor flag and the click
     * handler differ.
     */
    internal var adapterDocumentsSigned by autoCleared<AdapterDocumentsDigitalSign>()

    /**
     * Read on first use and then kept, so every config, document, generation and signing call from
     * this instance sends the same id. The first read needs an attached context.
     */
    internal val deviceId by lazy {
        Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Keyed by plain strings; this screen reads and clears only the "FRAGMENT_MAIN_DIGITAL_SIGN"
     * entry, in onResume.
     */
    private val chequeGuideRepository: NavigationResultRepository by inject()

    override fun getViewModel(): ViewModelBase = digitalSignViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapters are built in onCreate, before any view exists, and are attached to the
        // lists in onViewCreated.
        adapterDocumentsPending = AdapterDocumentsDigitalSign { onPendingDocumentClick(it) }
        adapterDocumentsSigned = AdapterDocumentsDigitalSign(true) { onSignedDocumentClick(it) }
        // the documents, the signature and the device go to the screen while it is started
        lifecycleScope.launch { repeatOnLifecycleCoroutine(this@FragmentMainDigitalSign, digitalSignViewModel.getDocumentsState(), this@FragmentMainDigitalSign) }
    }

    override fun onResume() {
        super.onResume()
        // Consumes a result stored under this screen's key
        (chequeGuideRepository.get("FRAGMENT_MAIN_DIGITAL_SIGN") as? Boolean)?.let { resultWithDraw ->
            if (resultWithDraw) {
                loadEkycDetail()
            } else {
                digitalSignViewModel.navigateBack()
            }
            // Removing the entry after handling it means a later onResume does not act on the same
            // result a second time.
            chequeGuideRepository.remove("FRAGMENT_MAIN_DIGITAL_SIGN")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each of the three flags is checked on its own, so a bundle with two flags set (for
        // example isSignSuccess and isSuccess) sends two config requests.
        setFragmentResultListener("FRAGMENT_MAIN_DIGITAL_SIGN") { _, bundle ->
            if (bundle.getBoolean("isSignSuccess")) {
                fetchConfig(deviceId)
            }
            if (bundle.getBoolean("isSecure")) {
                fetchConfig(deviceId)
            }
            if (bundle.getBoolean("isSuccess")) {
                fetchConfig(deviceId)
            }
        }

        binding.pendingDocumentsList.let { recyclerView ->
            recyclerView.adapter = adapterDocumentsPending
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.isNestedScrollingEnabled = false
        }
        // Set up the same way as the pending list, but with the signed adapter.
        binding.signedDocumentsList.let { recyclerView ->
            recyclerView.adapter = adapterDocumentsSigned
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.isNestedScrollingEnabled = false
        }

        setupToolbar(
            toolbar = binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.digital_sign_title),
            navigationIcon = R.drawable.ic_arrow_back
        )

        applyBackgroundColor(binding.viewMainSignInfo.root, R.color.main_sign_info_background)

        collectLifecycleFlow(digitalSignViewModel.isLoading()) {
            binding.loadingView.isVisible = it
        }
        collectLifecycleFlow(digitalSignViewModel.getUserProfileState()) {
        }
        // A successful profile load is the start of the chain. A failed one shows the error view,
        // whose retry asks for the profile again.
        collectLifecycleFlow(digitalSignViewModel.getUserProfileFlow()) {
            when (it.status) {
                Resource.Status.ERROR -> {
                    showErrorView(true) { digitalSignViewModel.fetchUserProfile() }
                }

                Resource.Status.SUCCESS -> {
                    loadEkycDetail()
                }

                else -> {}
            }
        }
        collectLifecycleFlow(digitalSignViewModel.getEkycState()) {
            when (it.status) {
                Resource.Status.ERROR -> {
                    // Retry here goes to onboarding (through the config it shows) rather than
                    // repeating the eKYC request.
                    showErrorView(true) {
                        fetchConfig(deviceId)
                    }
                }

                Resource.Status.SUCCESS -> {
                    // The config is read either way: with no eKYC record (no national card),
                    // onboarding replaces this screen with the config's fee and pages.
                    fetchConfig(deviceId)
                }

                else -> {}
            }
        }
        collectLifecycleFlow(digitalSignViewModel.getConfigState()) {
            when (it.status) {
                Resource.Status.ERROR -> {
                    showErrorView(
                        true
                    ) {
                        fetchConfig(deviceId)
                    }
                }

                Resource.Status.SUCCESS -> {
                    // The choice uses the eKYC state's current value. If that state holds no data,
                    // the ?. chain gives null, so the user goes to onboarding, as after a failed
                    // eKYC followed by a config retry. A SUCCESS with null data would throw at !!.
                    if (digitalSignViewModel.getEkycState().value.data?.nationalCard == null) {
                        navigateToOnBoarding(mapConfig(it.data!!))
                    } else {
                        // With a national card on record, the config only gates loading the
                        // documents for this device.
                        digitalSignViewModel.getAllDocuments(deviceId)
                    }
                }

                else -> {}
            }
        }
        collectLifecycleFlow(digitalSignViewModel.getConfigFlow()) {
            // Only a config with data is read (loading and errors carry none).
            val data = it.data ?: return@collectLifecycleFlow
            if (data.step == 2) {
                // The config says documents can't be signed yet (the identity is registered, the
                // device has no key), so a key is generated, seeded by the licence, and then signed.
                digitalSignViewModel.generate(deviceId, data.licence)
            }
        }
        collectLifecycleFlow(digitalSignViewModel.getGenerateFlow()) {
            // Same rule as configFlow: the generated key's title and key open its signing.
            val data = it.data ?: return@collectLifecycleFlow
            digitalSignViewModel.signDocument(
                title = data.title,
                deviceId = deviceId,
                trackingCode = data.key,
                configImage = false
            )
        }
        collectLifecycleFlow(digitalSignViewModel.getDocumentsState()) {
            when (it.status) {
                Resource.Status.ERROR -> {
                    // The retry reloads the documents with the same cached device id.
                    showErrorView(
                        true
                    ) {
                        digitalSignViewModel.getAllDocuments(deviceId)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Re-entry point used by both the profile success path and a true stored result in onResume.
     */
    private fun loadEkycDetail() {
        digitalSignViewModel.getEkycDetail()
    }

    private fun fetchConfig(
        deviceId: String
    ) {
        // Each call reads fresh data from the PKI SDK with the current context, so the fragment
        // must be attached. This is also the first place pkiSdk is touched.
        digitalSignViewModel.getConfig(deviceId, pkiSdk.getData(requireContext()))
    }

    /**
     * The isSecure flag is passed to the view model as configImage: pending documents pass false
     * and signed documents pass true.
     */
    private fun startSigning(
        document: DocumentDigitalSignDomain,
        isSecure: Boolean,
    ) {
        digitalSignViewModel.signDocument(
            title = document.title,
            deviceId = deviceId,
            trackingCode = document.trackingCode,
            configImage = isSecure
        )
    }

    private fun onPendingDocumentClick(view: View) {
        // The adapter must put the DocumentDigitalSignDomain in the row's tag. A null tag, or one
        // of another type, makes this cast throw.
        val document = (view.tag as DocumentDigitalSignDomain)
        startSigning(document, false)
    }

    private fun onSignedDocumentClick(view: View) {
        val document = (view.tag as DocumentDigitalSignDomain)
        startSigning(document, true)
    }

    private fun navigateToOnBoarding(data: NavModelOnBoardingDigitalSign) {
        // popUpTo with inclusive true removes this fragment from the back stack, so going back
        // from onboarding does not land here again.
        digitalSignViewModel.navigateDirections(
            FragmentMainDigitalSignDirections.actionMainToOnBoarding(data),
            NavOptions.Builder()
                .setPopUpTo(
                    R.id.fragmentMainDigitalSign,
                    true
                )
                .build()
        )
    }

    internal fun showErrorView(
        isVisible: Boolean,
        action: () -> Unit,
    ) {
        // Only the container's visibility follows the isVisible argument. The image, title,
        // description and retry button are always switched on.
        binding.errorView.isVisible = isVisible
        bindImage(
            binding.errorView,
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_error
            )
        )
        bindTitleVisibility(binding.errorView, true)
        bindDescriptionVisibility(binding.errorView, true)
        bindImageVisibility(binding.errorView, true)
        bindRetryButtonVisibility(binding.errorView, true)
        // The retry hides the error view before running the action. If the action fails again, its
        // collector calls showErrorView and the view comes back.
        bindOnRetry(binding.errorView) {
            binding.errorView.isVisible = false
            action()
        }
    }

    private fun mapConfig(config: ResponseConfigDigitalSignDomain): NavModelOnBoardingDigitalSign {
        // An empty string is sent when the profile state has no data or no cell number, so
        // onboarding never receives null.
        val mobileNumber =
            digitalSignViewModel.getUserProfileState().value.data?.userDetail?.cellNumber
                ?: ""
        // Arguments are positional, so this order must match the constructor of
        // NavModelOnBoardingDigitalSign.
        return NavModelOnBoardingDigitalSign(
            config.licence,
            config.registrationAmount,
            config.registrationLevel,
            mobileNumber,
            config.walkThrough.map {
                NavModelWalkThroughDigitalSign(
                    it.title, it.order, it.imageId, it.description
                )
            }
        )
    }
}
