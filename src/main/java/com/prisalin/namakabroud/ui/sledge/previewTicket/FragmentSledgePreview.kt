/*
 * Shows a preview of the selected sledge tickets and hands the ticket from a created voucher to
 * the payment SDK. The view model is built from the navigation argument and bound to the layout.
 * Its voucher results are observed here, and any result carrying a ticket starts an SDK payment
 * with this fragment as host. The SDK's success or failure callbacks then report back to the view
 * model's tracking methods. Activity results are forwarded to the SDK once a payment has begun.
 */
package com.prisalin.namakabroud.ui.sledge.previewTicket

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.ResponseCreateVoucherDomain
import com.prisalin.sdk_payment.model.InternalSdkException

import databinding.FragmentSledgePreviewBinding

import com.prisalin.namakabroud.ui.sledge.previewTicket.FragmentSledgePreviewArgs
import com.prisalin.namakabroud.R
import org.koin.android.ext.android.inject

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import paymentmodel.InternalPaymentResult
import paymentsdk.PaymentSdk

import ticketlist.AdapterSelectedTickets

class FragmentSledgePreview : FragmentBase() {

    private lateinit var binding: FragmentSledgePreviewBinding

    private val args: FragmentSledgePreviewArgs by navArgs()

    /**
     * The view model receives args.preview as its constructor parameter, so the navigation
     * arguments must be readable when the view model is first touched in onCreateView.
     */
    private val viewModel: ViewModelSledgePreview by viewModel {
        parametersOf(args.preview)
    }
    /**
     * Stays null until handleTicketResource starts a payment, so activity results arriving earlier
     * are not passed to the SDK.
     */
    private var voucherRequest: PaymentSdk? = null
    private val paymentSdk: PaymentSdk by inject()

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the base handling; the SDK gets the same request code, result code and data
        // unchanged.
        voucherRequest?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSledgePreviewBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // Setting a lifecycle owner lets LiveData used in the layout bindings update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar).apply { setBackgroundColor(-1) },
            title = getString(R.string.sledge_preview_title),
            navigationIcon = R.drawable.ic_back)
        // Every emitted resource reaches handleTicketResource, including ones without data, and
        // only those that carry a ticket lead to a payment.
        viewModel.voucherResult.observe(this) { res ->
            handleTicketResource(res)
        }
        setupList()
    }

    override fun getViewModel(): ViewModelBase = viewModel

    private fun handleTicketResource(
        ticketResource: Resource<ResponseCreateVoucherDomain>
    ) {
        // A resource with null data or a null ticket does nothing; a resource with a ticket that
        // is emitted again starts the SDK again.
        ticketResource.data?.ticket?.let { ticket ->
            voucherRequest = paymentSdk
            paymentSdk.startSdkPayment(
                ticket = ticket,
                onSuccessListener = { onSdkSuccess(it) },
                onFailureListener = { sdkException, context ->
                    onSdkError(sdkException, context)
                },
                fragment = this
            )
        }
    }

    /**
     * Only records the success; the screen is not left here, unlike the error path.
     */
    private fun onSdkSuccess(socket: InternalPaymentResult) {
        viewModel.trackSuccess()
    }

    private fun onSdkError(
        sdkException: InternalSdkException,
        context: InternalPaymentResult?
    ) {
        // -2 marks a payment the user cancelled
        if (sdkException.code == -2)
            viewModel.trackCancel()
        else
            viewModel.trackFailure()
        // Both the cancel branch and the failure branch end by leaving this screen.
        findNavController()
            .navigateUp()
    }

    private fun setupList() {
        binding.content.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter gets the whole view model instead of a prepared list.
        binding.content.recyclerView.adapter = AdapterSelectedTickets(viewModel)
    }
}
