/*
 * Shows a confirmation screen for a fine inquiry and hands the payment to an external SDK.
 * Navigation arguments supply the plate and config data that fill the card, and they are also
 * passed to the view model. Tapping submit disables the button and asks the view model to confirm.
 * A successful confirmation starts the SDK payment, whose callbacks report the outcome back to the
 * view model. The SDK also needs activity results forwarded from this fragment.
 */
package com.prisalin.traffic_infringement.ui.inquiry

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import views.ViewInquiryCardColors
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.FragmentInquiryConfirmBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paymentsdk.PaymentSdk
import pricetext.setDigitalSeperatorPriceText
import styledtext.setColored
import com.prisalin.common.utils.viewBinding

internal class FragmentInquiryConfirm : FragmentBase(R.layout.fragment_inquiry_confirm) {

    /**
     * Koin resolves the view model lazily on first use, so it can read navArgs even though navArgs
     * is declared below.
     */
    private val viewModel: ViewModelInquiryConfirm by viewModel {
        parametersOf(
            navArgs
        )
    }

    private val paymentSdk: PaymentSdk by inject()

    private val navArgs: FragmentInquiryConfirmArgs by navArgs()

    private val binding by viewBinding(FragmentInquiryConfirmBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = binding.toolbarMain.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            title = getString(R.string.inquiry_confirm_title),
            navigationIcon = R.drawable.ic_toolbar_back,
            onNavigationClick = { viewModel.navigateBack() },
            toolbar = toolbar,
        )


        with(binding) {
            // Start with the submit button enabled and idle, before any request has been made.
            hideConfirmLoading()
            bindInquiry()
            initObservers()
            // The button is disabled while the request runs, so it cannot be tapped again until
            // loading is cleared.
            btnInquirySubmit.setOnClickListener {
                showConfirmLoading()
                viewModel.getInquiryConfirm()
            }
        }
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }


    private fun initObservers() {
        val results = viewModel.results
        lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and is cancelled when it
            // stops, so SDK callbacks are not triggered against a stopped fragment.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only a SUCCESS status that carries data launches the payment; every other status
                // is ignored by this collector.
                results.collect { resource ->
                    if (resource.status == Resource.Status.SUCCESS) {
                        // On success, the tracking code is stripped from the returned text, so
                        // "trackingCode=ABC&status=SUCCESS" becomes "ABC"; a null value becomes an
                        // empty string.
                        resource.data?.let { confirmResponse ->
                            paymentSdk.startSdkPayment(
                                ticket = confirmResponse.ticket,
                                onFailureListener = { exception, _ ->
                                    // -2: the user cancelled the payment
                                    when (exception.code) {
                                        -2 -> viewModel.onCancel()
                                        else -> {
                                            // Any failure code other than -2 is reported as an
                                            // unsuccessful payment.
                                            viewModel.onUnsuccessful()
                                        }
                                    }
                                },         //  onFailed
                                onSuccessListener = { paymentResult ->
                                    viewModel.onSuccessful()

                                    // keep only the tracking code out of the returned query
                                    viewModel.navigateToFinesList(
                                        configModel = navArgs.config,
                                        plateInformation = navArgs.plateInformation,
                                        trackingCode = paymentResult.trackingCode()
                                            ?.replace("trackingCode=", "")
                                            ?.replace("&status=SUCCESS", "") ?: ""
                                    )
                                },         //  onSuccess
                                fragment = this@FragmentInquiryConfirm,
                            )
                        }
                    }
                }
            }
        }
        val loading = viewModel.loading
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loading.collect {
                    if (it) {
                        hideConfirmLoading()
                    } else {
                        showConfirmLoading()
                    }
                }
            }
        }
    }


    /**
     * Written as a binding extension so the card's views can be used directly; it fills the card
     * only from navArgs.
     */
    private fun FragmentInquiryConfirmBinding.bindInquiry() {
        // A null colors list is passed as an empty list, so applyColors always gets a non-null
        // list.
        ViewInquiryCardColors.applyColors(
            viewInquiryCard,
            navArgs.config.config.colors
                ?.mapNotNull { it } // drop null colors
                ?: listOf()
        )
        LoadWithGlide.loadWithOptions(ivInquiryLogo, navArgs.config.config.payIcon)
        // If inquiryAmount is null, the amount text is left as the layout set it. The same
        // dimension is passed for both size arguments.
        navArgs.config.config.inquiryAmount?.toInt()?.let {
            textViewCardPreviewAmount.setDigitalSeperatorPriceText(
                it,
                resources.getDimension(R.dimen.amount_text_size).toInt(),
                resources.getDimension(R.dimen.amount_text_size).toInt(),
                false,
            )
        }
        textViewDescription.setColored(navArgs.config.config.inquiryPayDescription)
        tvInquiryPlate.text = navArgs.plateInformation.plainPlateNo
        // TextUtils.isEmpty treats null as empty, so the owner title is hidden when there is no
        // name.
        textViewCardOwnerTitle.isVisible = !TextUtils.isEmpty(navArgs.plateInformation.plateOwnerName)
        tvInquiryOwnerName.text = navArgs.plateInformation.plateOwnerName
    }

    private fun hideConfirmLoading() {
        with(binding) {
            btnInquirySubmit.isEnabled = true
            btnInquirySubmit.setLoading(false)
        }
    }

    /**
     * Paired with hideConfirmLoading: together they toggle the button's enabled and loading
     * states.
     */
    private fun showConfirmLoading() {
        with(binding) {
            btnInquirySubmit.isEnabled = false
            btnInquirySubmit.setLoading(true)
        }
    }

    /**
     * The payment SDK gets its result through this callback, so it must keep forwarding here for
     * the SDK to finish its flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        paymentSdk.onActivityResult(
            requestCode,
            resultCode,
            data
        )

    }

}
