/*
 * Shows the taxi payment confirmation screen by binding the nav arguments and view model to the
 * layout, then hands a successful payoff's ticket to the payment SDK. When the view model's payoff
 * result turns SUCCESS, its ticket is passed to startSdkPayment at most once per result object.
 * The SDK's outcome then goes back to the view model's cancel, failure or success handler. The
 * identity of the handled result is kept in the instance state, so the same result redelivered
 * after view recreation does not start a second payment. Activity results are forwarded to the
 * SDK.
 */
package com.prisalin.taxi_payment.confirm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import databinding.LayoutPaymentQrConfirmationBinding
import com.prisalin.taxi_payment.confirm.FragmentTaxiPaymentConfirmArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paymentsdk.PaymentSdk
import taxipayment.R

class FragmentTaxiPaymentConfirm : FragmentBase() {

    private val navArgs: FragmentTaxiPaymentConfirmArgs by navArgs()

    /**
     * The nav model is the Koin parameter, so the view model receives it as its navModel
     * constructor argument.
     */
    private val viewModel: ViewModelTaxiPaymentConfirm by viewModel {
        parametersOf(navArgs.navModel)
    }
    lateinit var binding: LayoutPaymentQrConfirmationBinding

    private val paymentSdk: PaymentSdk by inject()

    // Identity of the payoff result whose payment was already started, kept across view recreation.
    private var handledPayoff: Int? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutPaymentQrConfirmationBinding.inflate(inflater, container, false).apply {
            // Tying the binding to the view lifecycle stops LiveData-driven bindings once the view
            // is destroyed.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@FragmentTaxiPaymentConfirm.viewModel
            this.navModel = navArgs.navModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(
                R.drawable.home_as_up_indicator
            )
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)
        }

        setupToolbar(
            toolbar = binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
            title = navArgs.navModel.pageTitle,
            titleColor = -1,
            navigationIcon = R.drawable.toolbar_navigation_icon
        )

        // The containsKey check leaves handledPayoff null when nothing was saved, instead of
        // taking getInt's default of 0.
        savedInstanceState?.takeIf { it.containsKey(KEY_HANDLED_PAYOFF) }?.let {
            handledPayoff = it.getInt(KEY_HANDLED_PAYOFF)
        }
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only saved once a payment has started; an absent key means no result was handled.
        handledPayoff?.let { outState.putInt(KEY_HANDLED_PAYOFF, it) }
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded after the base handling, with no filtering by request
        // code here.
        paymentSdk.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs from onViewCreated, so each new view registers again and LiveData redelivers the latest
     * result to it.
     */
    fun observeViewModel() {
        viewModel.payoffResult.observe(viewLifecycleOwner) {
            // Example: after rotation the same Resource object arrives again, its identity hash
            // equals handledPayoff, and no payment starts; a retried payoff yields a new object,
            // which passes.
            if (it.status == Resource.Status.SUCCESS && System.identityHashCode(it) != handledPayoff) {
                it.data?.ticket?.let { ticket ->
                    handledPayoff = System.identityHashCode(it)
                    paymentSdk.startSdkPayment(
                        ticket = ticket,
                        onFailureListener = { exception, _ ->
                            // -2 is the code of a payment the user cancelled
                            if (exception.code == -2) {
                                viewModel.onSdkCancel()
                            } else {
                                viewModel.onUnsuccessfulPayment()
                            }
                        },
                        onSuccessListener = {
                            viewModel.onSuccessfulPayment()
                        },
                        fragment = this
                    )
                }
            }
        }
    }

    private companion object {
        /**
         * Bundle key for handledPayoff across recreation.
         */
        const val KEY_HANDLED_PAYOFF = "handled_payoff"
    }

}
