/*
 * Confirms a cash-out from the wallet and hands the resulting ticket to the payment SDK. The view
 * model is built from the entity number, full name and origin navigation arguments, and the layout
 * binds to it directly. When the view model emits a ticket event, launchSdk starts the SDK with
 * this fragment as host, and activity results are forwarded back to the SDK. A successful payment
 * is tracked and then leads to a result destination, while a failure with code -2 leads to
 * transactions. The binding is nullable and is only valid between onCreateView and onDestroyView.
 */
package com.prisalin.cash_out_card.ui.fromWallet.confirm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.onKeyboardStateChanged
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseCreateWalletTransferTicketDomain
import com.prisalin.sdk_payment.model.InternalSdkException
import databinding.FragmentCashOutFromWalletConfirmBinding
import kotlin.LazyThreadSafetyMode
import navutils.hasDestination
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paymentsdk.PaymentSdk
import paymentmodel.InternalPaymentResult
import app.common.util.extension.tint
import com.prisalin.common.extension.hideKeyboard

class FragmentCashOutFromWalletConfirm : FragmentBase() {

    /**
     * Nullable so it can be released in onDestroyView, and every !! access assumes the view
     * currently exists.
     */
    private var binding: FragmentCashOutFromWalletConfirmBinding? = null
    private val args by navArgs<FragmentCashOutFromWalletConfirmArgs>()
    private val viewModel: ViewModelCashOutFromWalletConfirm by viewModel {
        parametersOf(
            args.entityNumber,
            args.fullName,
            args.origin,
        )
    }

    /**
     * Resolved on first use, either by launchSdk or by onActivityResult.
     */
    private val paymentSdk: PaymentSdk by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val onSdkFailed: (InternalSdkException, InternalPaymentResult?) -> Unit =
        { internalSdkException, transactionTracker ->
            when (internalSdkException.code) {
                -2 -> viewModel.navigateToTransactions(false)
                else -> Unit
            }
        }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentCashOutFromWalletConfirmBinding.inflate(inflater, container, false)
        binding!!.lifecycleOwner = viewLifecycleOwner
        binding!!.viewModel = viewModel
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding before clearing the reference detaches the view model from the destroyed view
        // hierarchy.
        binding?.unbind()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar =
            binding!!.layoutToolbar.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar,
            getString(R.string.fragment_wallet_transfer_title),
            navigationIcon = R.drawable.navigationIcon,
            titleColor = ContextCompat.getColor(requireContext(), R.color.titleColor),
            onNavigationClick = { viewModel.showConfigMessage() },
            rightActionImageRes = R.drawable.menuIcon
        )
        val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.startDrawable)
        // Throws if the drawable resource cannot be loaded, and the tinted copy becomes the
        // description's start drawable.
        val vrDrawable = drawable!!.tint(
            R.color.drawableTint,
            requireContext()
        )
        binding!!.textViewDescription.setCompoundDrawablesWithIntrinsicBounds(vrDrawable, null, null, null)
        // Each keyboard state change is passed straight to setLoading.
        binding!!.root.onKeyboardStateChanged {
            viewModel.setLoading(it)
        }
        binding!!.buttonConfirm.setLoading(false)
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.ticketEvent.observe(viewLifecycleOwner) {
            // A null from getContentIfNotHandled skips the launch, so the SDK is started only for
            // content this call returns.
            it.getContentIfNotHandled()?.let { response ->
                launchSdk(response)
            }
        }
        viewModel.createTicketTriggerLive.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                view?.hideKeyboard()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Required because launchSdk passes this fragment as host, so the SDK's activity results
        // arrive here.
        paymentSdk.onActivityResult(requestCode, resultCode, data)
    }

    private fun launchSdk(domain: ResponseCreateWalletTransferTicketDomain) {
        paymentSdk.startSdkPayment(
            ticket = domain.ticket,
            onFailureListener = onSdkFailed,
            onSuccessListener = {
                viewModel.trackSuccess()
                navigateToResult()
            },
            fallBackUrl = domain.fallbackUrl,
            payload = "wallet",
            fragment = this
        )
    }

    // Opens the transaction tab when the target destination is already in the back stack.
    private fun navigateToResult() {
        if (findNavController().hasDestination(R.id.fragment_home)) {
            // Goes through the view model with showTransactionTab set to true.
            viewModel.navigateWithArguments(bundleOf("showTransactionTab" to true))
        } else {
            // Otherwise passes true, the counterpart of the false sent after SDK failure code -2.
            viewModel.navigateToTransactions(true)
        }
    }

}
