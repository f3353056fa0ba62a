/*
 * Shows a payment preview for a credit-scoring entity taken from the navigation arguments and runs
 * the payment through PaymentSdk. The view model is built from the enter and entity arguments.
 * When its payInfoResult event carries data, the fragment builds and starts an SDK session with
 * the ticket and fallback URL from that data, and the session's success and failure callbacks
 * report back to the view model. A failureEvent pops the back stack, and activity results go to
 * the last started SDK instance.
 */
package com.prisalin.creditscroing.ui.confirm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.ImageBindingAdapter
import com.prisalin.creditscroing.R
import com.prisalin.creditscroing.databinding.FragmentCreditScoringConfirmBinding
import com.prisalin.sdk.android.PaymentResult
import com.prisalin.sdk.android.PaymentSdk
import com.prisalin.sdk.error.SdkException
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentCreditScoringConfirm : FragmentBase() {

    private lateinit var binding: FragmentCreditScoringConfirmBinding
    /**
     * The Koin delegate is lazy, so navArgs is read only when the view model is first used, in
     * onCreateView.
     */
    private val viewModel: ViewModelCreditScoringConfirm by viewModel {
        parametersOf(
            navArgs.enter,
            navArgs.entity
        )
    }
    private val navArgs: CreditScoringConfirmArgs by navArgs()

    private var paymentSdk: PaymentSdk? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreditScoringConfirmBinding.inflate(inflater, container, false)
        binding.entity = navArgs.entity
        binding.viewModel = viewModel
        // Ties the layout's bound LiveData to the view lifecycle, so the views keep updating from
        // the view model.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.layoutToolbarCreditScoringConfirm.findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.title_toolbar_payment_preview),
            titleColor = -1,
            navigationIcon = R.drawable.arrow_back
        )
        initObserves()
        binding.buttonCreditScoringConfirm.setBackgroundTint(
            ContextCompat.getColorStateList(context!!, R.color.progress_button_color_states)!!
        )
    }

    private fun initObserves() {
        viewModel.buttonEnabled.observe(viewLifecycleOwner, Observer { })
        viewModel.failureEvent.observe(viewLifecycleOwner, Observer {
            // With enter 0 or more it returns to the registration-steps destination, and with -1
            // it returns to home; false keeps that destination on the stack.
            findNavController().popBackStack(
                if (navArgs.enter >= 0) R.id.fragment_credit_wallet_registration_steps else R.id.fragment_home,
                false
            )
        })
        binding.frameLayoutCreditScoringConfirmCardHolder
            .findViewById<ImageView>(R.id.image_view_credit_scoring_confirm_icon).run {
                ImageBindingAdapter.setImage(this, navArgs.entity.ticket.imageId, sdk = true)
            }
        viewModel.payInfoResult.observe(viewLifecycleOwner, Observer {
            // Only a non-null consume() result with non-null data starts a payment; anything else
            // is ignored.
            it.consume()?.let {
                it.data?.let { response ->
                    val sdk = PaymentSdk.with(this).apply {
                        ticket(response.ticket)
                        fallbackUrl(response.fallbackUrl)
                        successListener(object : PaymentSdk.SuccessListener {
                            override fun onSuccess(result: PaymentResult) {
                                viewModel.onSuccessfulTransaction()
                            }
                        })
                        failureListener(object : PaymentSdk.FailureListener {
                            override fun onFailure(exception: SdkException, result: PaymentResult) {
                                viewModel.onUnsuccessfulTransaction()
                            }
                        })
                    }.build()
                    // The instance is stored so that onActivityResult can forward results to it; a
                    // later payInfo result replaces it.
                    sdk.start()
                    paymentSdk = sdk
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // paymentSdk stays null until a payment has started, so results that arrive before then go
        // only to the superclass.
        paymentSdk?.onActivityResult(requestCode, resultCode, data)
    }

    override fun provideViewModel(): ViewModelBase = viewModel
}
