/*
 * Shows the result screen for a single payment and lets the user copy its values, share it, or
 * continue to a follow-up feature. The view model's resource flow switches the skeleton on or off,
 * and each SUCCESS emission fills in the status, amount, detail rows, top description and redirect
 * button. A separate event flow decides what the redirect button does when tapped: open a URL
 * outside the app, or follow a navigation action picked by the feature action type. That event
 * flow also stores the type and its bundle, which the five-second auto-redirect countdown reads
 * when it finishes, so the countdown depends on that event having arrived first. Sharing is split
 * in two: the share button sends the text built from the first successful load to the view model,
 * and a "shareImageClicked" fragment result shares a screenshot once the storage permission check
 * passes.
 */
package com.prisalin.paymentdetail.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.prisalin.common.background.applyThemeBackground
import com.prisalin.common.background.viewThemeBackground
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import app.common.util.extension.toColor
import app.common.util.extension.copyToClipboard
import com.prisalin.common.extension.formatAmount
import com.prisalin.common.extension.hide
import texts.setFormattedText
import utils.shareAsImage
import com.prisalin.common.extension.show
import com.prisalin.common.extension.showSnackBar
import com.prisalin.common.extension.toPriceFormat
import com.prisalin.common.permission.registerPermissionLauncher
import com.prisalin.common.permission.showPermissionRationale
import com.prisalin.common.permission.showPermissionSettings
import com.prisalin.design_system.tools.intDpToPx
import webbridge.PermissionHelper
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.paymentDetail.ActivityDetailDomain
import com.prisalin.mini_domain.model.paymentDetail.PaymentDetailDomain
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import com.prisalin.paymentdetail.R
import com.prisalin.paymentdetail.databinding.FragmentPaymentDetailBinding
import koleton.api.hideSkeleton
import koleton.api.loadSkeleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentPaymentDetail : FragmentBase(R.layout.fragment_payment_detail) {


    /**
     * Passed to the view model as its parameter; navModel?.isIpg picks the IPG flow and shareTitle
     * names the shared image.
     */
    val navArgs: FragmentPaymentDetailArgs by navArgs()
    private val binding: FragmentPaymentDetailBinding by viewBinding(FragmentPaymentDetailBinding::bind)
    private var adapter: AdapterPaymentDetail by autoCleared()
    private val gson: Gson by inject()
    /**
     * Holds the share text for this fragment instance, so it survives view recreation;
     * bindPaymentDetail fills it only while it is blank, which keeps repeated SUCCESS emissions
     * from appending the text twice.
     */
    private var stringBuilder = StringBuilder("")
    private val viewModelDelegate by viewModel<ViewModelPaymentDetail> { parametersOf(navArgs) }
    /**
     * At most one countdown runs at a time: it is cancelled before a new one starts and again when
     * the view or the fragment is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only by the event collector, and only for types other than UNKNOWN; read by the
     * countdown's onFinish. If the event never arrives, both stay null.
     */
    private var featureActionType: FeatureActionType? = null
    private var actionBundle: Bundle? = null


    override fun getViewModelBase(): ViewModelBase = viewModelDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created once per fragment instance and kept with each new view. autoCleared
        // clears the reference when the fragment is destroyed, so it should not be used after that.
        adapter = AdapterPaymentDetail { view -> copyDetailValue(view) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setup()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cancelling here stops ticks and the finish navigation once the view is gone, even though
        // the fragment itself may be kept on the back stack.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * activity result API needs. The first lambda shares the screenshot, the second shows a
     * rationale whose action asks again, and the third opens the settings prompt.
     */
    private val storagePermissionLauncher = registerPermissionLauncher(
        { shareScreenShot() },
        {
            showPermissionRationale(PermissionType.STORAGE, { launchStoragePermission() })
        },
        { showPermissionSettings(PermissionType.STORAGE) }
    )

    /**
     * The row view's tag must hold an ActivityDetailDomain, or the cast throws; the value copied
     * is that row's value field.
     */
    private fun copyDetailValue(view: View) {
        val item = view.tag as ActivityDetailDomain
        copyToClipboard(requireContext(), item.value)
        showSnackBar(getString(R.string.details_copied_to_clipboard), -1)
    }

    /**
     * Runs on every new view. The recycler and listeners are attached before the collectors start,
     * so the first emission can bind straight away.
     */
    private fun FragmentPaymentDetailBinding.setup() {
        setupRecyclerView()
        setupHeaderToolbar()
        setupListeners()
        setupObserver()
    }

    private fun FragmentPaymentDetailBinding.setupRecyclerView() {
        recyclerViewDetails.adapter = adapter
        recyclerViewDetails.layoutManager = LinearLayoutManager(context)
    }

    private fun FragmentPaymentDetailBinding.setupHeaderToolbar() {
        applyThemeBackground(linearLayout, R.color.payment_detail_background, null)
    }

    private fun FragmentPaymentDetailBinding.setupListeners() {
        buttonBack.setOnClickListener { viewModelDelegate.navigateBack() }
        buttonShare.setOnClickListener {
            viewModelDelegate.logEvent("transaction_share_btn")
            // Sends whatever share text exists so far, which is empty if no SUCCESS has been bound
            // yet.
            viewModelDelegate.navigateToReceiptType(stringBuilder.toString())
        }
    }

    private fun FragmentPaymentDetailBinding.setupObserver() {
        // Only a true boolean under the same key triggers sharing; a false or missing value does
        // nothing.
        setFragmentResultListener("shareImageClicked") { _, bundle ->
            if (bundle.getBoolean("shareImageClicked")) {
                shareOrRequestPermission()
            }
        }

        // Resets the redirect button on each new view, before any emission sets its text,
        // visibility or click handler.
        buttonRedirect.setLoading(false)
        buttonRedirect.isEnabled = true
        lifecycleScope.launch {
            // Collection stops when the view leaves STARTED and starts again when it returns, so
            // emissions are not handled while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModelDelegate.resource.collect { resource ->
                    setLoading(resource.status == Resource.Status.LOADING)
                    if (resource.status == Resource.Status.SUCCESS) {
                        resource.data?.let { bindPaymentDetail(it) }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModelDelegate.event.collect { paymentDetail ->
                    if (paymentDetail != null) {
                        // For UNKNOWN, the button gets a URL handler only when isRedirect is
                        // false; if the url is null, the tap does nothing.
                        if (paymentDetail.featureActionType == FeatureActionType.UNKNOWN) {
                            if (paymentDetail.isRedirect.not())
                                binding.buttonRedirect.setOnClickListener {
                                    paymentDetail.url?.let { url ->
                                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                        // This screen is popped after the external activity is
                                        // started, so returning to the app skips the detail
                                        // screen.
                                        findNavController().navigateUp()
                                    }

                                }
                        } else {
                            featureActionType = paymentDetail.featureActionType
                            actionBundle = paymentDetail.bundle

                            binding.buttonRedirect.setOnClickListener {
                                val nav = findNavController()

                                // Same mapping as navigateToFeature; types not listed give
                                // destination 0.
                                val destinationId = when (paymentDetail.featureActionType) {
                                    FeatureActionType.INTERNAL_WEB_VIEW -> R.id.action_payment_detail_to_internal_web_view
                                    FeatureActionType.CREDIT_ACTIVATION -> R.id.action_payment_detail_to_credit_activation
                                    FeatureActionType.WEBVIEW -> R.id.action_payment_detail_to_web_view
                                    FeatureActionType.MINIAPP_CREDIT_SCORING -> R.id.action_payment_detail_to_credit_scoring
                                    FeatureActionType.MINIAPP_TRAFFIC_FINE -> R.id.action_payment_detail_to_traffic_fine
                                    else -> 0
                                }

                                val navOptions = navOptions {
                                    // Clears destinations above the detail screen but keeps it, so
                                    // going back from the feature returns here.
                                    popUpTo(R.id.fragmentPaymentDetail) { inclusive = false }
                                }


                                nav.navigate(
                                    destinationId,
                                    paymentDetail.bundle,
                                    navOptions
                                )
                            }
                        }
                    }
                }
            }
        }


    }

    private fun setLoading(enable: Boolean) {
        if (enable) {
            binding.viewSkeletonLoading.root.visibility = View.VISIBLE
            binding.layoutContent.visibility = View.GONE

            // Shimmering skeleton with 12dp corners is drawn over the placeholder layout while the
            // real content stays gone.
            val loadingView: View = binding.viewSkeletonLoading.root
            loadingView.loadSkeleton {
                color(R.color.skeleton_color)
                cornerRadius(12.intDpToPx())
                shimmer(true)
            }
        } else {
            binding.viewSkeletonLoading.root.hideSkeleton()
            binding.viewSkeletonLoading.root.visibility = View.GONE
            binding.layoutContent.visibility = View.VISIBLE
        }
    }

    private fun bindPaymentDetail(
        paymentDetail: PaymentDetailDomain,
    ) {
        // Share text and list rows are built only on the first successful bind, so later emissions
        // do not refresh the rows.
        if (stringBuilder.toString().isBlank()) {

            stringBuilder.append("${paymentDetail.status}\n\n")
            // When detached, the method returns after the status line and binds nothing else.
            val context = context ?: return
            // Example: title "Transfer" and amount 1000 give the title, the literal label, and the
            // amount formatted by toPriceFormat for this context, followed by a newline.
            stringBuilder.append(
                "${paymentDetail.title} به مبلغ: " +
                        paymentDetail.amount.toString().toPriceFormat(context) + "\n"
            )
            paymentDetail.activityInfo.forEach {
                stringBuilder.append("${it.title}: ${it.value}\n")
            }
            stringBuilder.append("اپ نمونه\n\n")
            stringBuilder.append("کارت به کارت بی دردسر با اپ نمونه \n")
            stringBuilder.append("https://link.example/app")

            adapter.submitList(paymentDetail.activityInfo)

        }
        // Shown with its own text, text colour and background when present; hidden otherwise.
        paymentDetail.topDescription?.let { top ->
            binding.textViewTopDescription.apply {
                viewThemeBackground(this, top.backgroundColor.toColor())
                text = top.text
                setTextColor(top.textColor.toColor())
                visibility = View.VISIBLE
            }
        } ?: run {
            binding.textViewTopDescription.visibility = View.GONE
        }

        // An enabled callback that does nothing swallows back presses; it is tied to
        // viewLifecycleOwner, so it is removed when the view is destroyed.
        if (paymentDetail.isBackEnable.not()) {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back presses are swallowed while going back is not allowed
                    }
                }
            )
        }
        binding.buttonShare.visibility = View.VISIBLE
        binding.textViewStatus.text = paymentDetail.status
        binding.viewStatusBackground.setBackgroundColor(paymentDetail.color.toColor())
        binding.viewHeaderBackground.setBackgroundColor(paymentDetail.color.toColor())
        setGradient(null, paymentDetail.color.toColor(), false, false)

        binding.textViewTitle.text = paymentDetail.title

        // Dimensions are read in pixels and truncated to Int for the two amount text sizes.
        val smallDeci = resources.getDimension(R.dimen.amount_text_size_small).toInt()
        val normalDeci = resources.getDimension(R.dimen.amount_text_size_normal).toInt()
        binding.textViewAmount.formatAmount(
            paymentDetail.amount,
            smallDeci,
            normalDeci,
            true
        )

        paymentDetail.message?.let {
            binding.textViewMessage.setFormattedText(it)
            binding.textViewMessage.visibility = View.VISIBLE
        }

        // Loads imageId with the placeholder while loading; with no imageId the placeholder is set
        // directly.
        paymentDetail.imageId?.let { imageId ->
            LoadWithGlide.loadWithOptions(
                binding.imageViewStatus,
                imageId,
                placeholderRes = R.drawable.ic_payment_detail_placeholder
            )
        } ?: binding.imageViewStatus.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_payment_detail_placeholder
            )
        )

        // A null navModel counts as non-IPG.
        val isIpgFlow =
            navArgs.navModel?.isIpg == true

        // IPG cases: success with a redirect uses handleRedirectEnabled, success without one uses
        // handleRedirectDisabled, failure without one hides the button, and failure with one shows
        // it as "back". The click action still comes from the event flow.
        if (isIpgFlow) {
            if (paymentDetail.isSuccess()) {
                binding.buttonRedirect.show()

                if (paymentDetail.redirectDetail != null) {
                    handleRedirectEnabled(paymentDetail)
                } else {
                    handleRedirectDisabled(paymentDetail)
                }
            } else {
                if (paymentDetail.redirectDetail == null) {
                    binding.buttonRedirect.hide()
                } else {
                    binding.buttonRedirect.show()
                    binding.buttonRedirect.setText(getString(R.string.back))
                }
            }

        } else {
            // Outside IPG the button changes only when redirectDetail exists: a null text becomes
            // empty, and autoDirect alone decides whether it is visible.
            paymentDetail.redirectDetail?.let { redirect ->
                with(binding.buttonRedirect) {

                    setText(redirect.text ?: "")
                    visibility = if (paymentDetail.autoDirect) View.VISIBLE else View.GONE
                }
            }
        }
        binding.buttonBack.visibility = if (paymentDetail.isBackEnable) View.VISIBLE else View.GONE
        binding.buttonShare.visibility = if (paymentDetail.isShareEnable) View.VISIBLE else View.GONE
    }

    /**
     * With autoDirect the fixed completion text is used in the countdown; otherwise the text is
     * set once and no timer runs.
     */
    private fun handleRedirectDisabled(data: PaymentDetailDomain) {
        if (data.autoDirect) {
            // launchWhenStarted holds the timer start until the lifecycle reaches STARTED.
            lifecycleScope.launchWhenStarted {
                startCountdownTimer(data, getString(R.string.ipg_complete_paymnt))
            }
        } else {
            binding.buttonRedirect.setText(getString(R.string.ipg_complete_paymnt))
        }
    }

    /**
     * Unlike the disabled case, the static text prefers redirectDetail.text and falls back to the
     * completion string.
     */
    private fun handleRedirectEnabled(data: PaymentDetailDomain) {
        if (data.autoDirect) {
            lifecycleScope.launchWhenStarted {
                startCountdownTimer(data, getString(R.string.ipg_complete_paymnt))
            }

        } else {
            binding.buttonRedirect.setText(
                data.redirectDetail?.text ?: getString(R.string.ipg_complete_paymnt))
        }
    }

    private fun startCountdownTimer(data: PaymentDetailDomain, buttonText: String) {
        countDownTimer?.cancel()
        // 5000 ms total with a 1000 ms interval. The first tick receives about 5000, so 5000/1000
        // gives "(00:05)", and later ticks count down through 4, 3 and so on. The fixed "00:0"
        // prefix works because the value never goes above one digit.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks can fire between view destruction and cancel, so the binding is touched
                // only while a view exists.
                if (view != null) {
                    binding.buttonRedirect.setText("${data.redirectDetail?.text ?: buttonText} (00:0${millisUntilFinished / 1000})")
                }
            }

            override fun onFinish() {
                // Uses the type and bundle stored by the event collector, not the data passed to
                // the timer.
                navigateToFeature(featureActionType, actionBundle)
            }
        }.start()
    }

    private fun shareScreenShot() {
        // Renders shareView to an image on the main thread, titled with the navigation argument's
        // shareTitle.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.shareView.shareAsImage(
                context,
                title = navArgs.shareTitle
            )
        }
    }

    /**
     * Same destination mapping and pop behaviour as the event-driven click handler, but it takes
     * its inputs as parameters so the countdown can pass the stored fields.
     */
    private fun navigateToFeature(type: FeatureActionType?, bundle: Bundle?) {
        val navController = findNavController()

        val destinationId = when (type) {
            FeatureActionType.INTERNAL_WEB_VIEW -> R.id.action_payment_detail_to_internal_web_view
            FeatureActionType.CREDIT_ACTIVATION -> R.id.action_payment_detail_to_credit_activation
            FeatureActionType.WEBVIEW -> R.id.action_payment_detail_to_web_view
            FeatureActionType.MINIAPP_CREDIT_SCORING -> R.id.action_payment_detail_to_credit_scoring
            FeatureActionType.MINIAPP_TRAFFIC_FINE -> R.id.action_payment_detail_to_traffic_fine
            else -> 0
        }

        val navOptions = navOptions {
            popUpTo(R.id.fragmentPaymentDetail) { inclusive = false }
        }

        navController.navigate(destinationId, bundle, navOptions)
    }

    private fun shareOrRequestPermission() {
        // Shares at once when the helper reports the permission as granted; otherwise it goes
        // through the launcher, whose granted callback shares.
        if (PermissionHelper.isGranted(requireContext())) {
            shareScreenShot()
        } else {
            launchStoragePermission()
        }
    }

    /**
     * Requests only WRITE_EXTERNAL_STORAGE; it is also the retry action offered by the rationale.
     */
    private fun launchStoragePermission() {
        storagePermissionLauncher.launch(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }
}
