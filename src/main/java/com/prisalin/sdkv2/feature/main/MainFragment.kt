/*
 * Runs the main payment screen: it shows the amount, ticket text and a list of payment features,
 * and routes taps to MainViewModel. The view model is created in onCreate from the navigation
 * arguments via SdkInjector, and it is lateinit, so it must exist before setupViews or
 * observeViewModel touch it. observeViewModel collects seven view-model flows, each in its own
 * launchInLifecycle block, to update labels, loading state and snackbars, and it navigates to the
 * receipt screen on each paymentReceipt emission. Back presses and the ticket icon both leave the
 * payment through exitPayment, but only when the view model reports a QR code.
 */
package com.prisalin.sdkv2.feature.main

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.prisalin.common.utils.autoCleared

import base.BaseViewModel
import base.MainBaseFragment

import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2FragmentMainDigipayBinding
import com.prisalin.sdkv2.databinding.Sdkv2ItemPaymentFeatureDigipayBinding
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.library.navigation.model.mapToNavModel

import di.SdkInjector

import domain.BadgeDomain
import domain.PaymentFeatureDomain
import domain.PaymentReceiptDomain

import lifecycle.launchInLifecycle

import s3.c_2

import snackbar.showAnchoredSnackbar

import utils.formatNumberSplitThousands

import com.prisalin.common.utils.viewBinding

import viewmodel.MainViewModel

class MainFragment : MainBaseFragment(layout = R.layout.sdkv2_fragment_main_digipay) {
    lateinit var viewModel: MainViewModel
    private val binding: Sdkv2FragmentMainDigipayBinding? by viewBinding(
        this,
        Sdkv2FragmentMainDigipayBinding::bind
    )
    private var adapter: PaymentFeatureAdapter by autoCleared(this)
    private val args: MainFragmentArgs by navArgs()

    override fun Tb() {
        super.Tb()
    }

    override fun observeViewModel() {
        launchInLifecycle(this) {
            // Each receipt emission triggers one navigation, so a repeated emission navigates
            // again.
            viewModel.paymentReceipt.collect { navigateToReceipt(it) }
        }
        launchInLifecycle(this) {
            viewModel.features.collect { adapter.submitList(it) }
        }
        launchInLifecycle(this) {
            viewModel.payLabel.collect { updatePayLabels(it) }
        }
        launchInLifecycle(this) {
            viewModel.amount.collect { amount ->
                binding?.textViewAmount?.text = amount.toString().formatNumberSplitThousands()
            }
        }
        launchInLifecycle(this) {
            viewModel.badgeMessage.collect { message ->
                binding?.forSnackbar?.let { showAnchoredSnackbar(it, this@MainFragment, message) }
            }
        }
        launchInLifecycle(this) {
            viewModel.loading.collect { binding?.payView?.isLoading = it }
        }
        launchInLifecycle(this) {
            // The emitted value is ignored; any emission resets the pay view to the default button
            // text and title.
            viewModel.defaultPayLabels.collect { setDefaultPayLabels() }
        }
    }

    override fun provideViewModel(): BaseViewModel = viewModel

    override fun setupViews() {
        with(viewModel) {
            binding?.run {
                // Raises the snackbar anchor above its sibling views so anchored snackbars draw on
                // top of them.
                forSnackbar.bringToFront()
                buttonPay.setOnClickListener(::onContinueClicked)
                imageViewTicketCopy.setOnClickListener(::onTicketCopyClicked)
                payView.addListener(
                    object : PayViewDigiPay.OnPayClickListener {
                        override fun onClick() {
                            viewModel.pay()
                        }
                    }
                )
            }
        }
        setupRecyclerView()
        launchInLifecycle(this) {
            viewModel.ticketText.collect { binding?.textViewTicket?.text = it }
        }
    }

    fun navigateToReceipt(paymentReceiptDomain: PaymentReceiptDomain) {
        // The receipt is passed under the "paymentReceipt" key as the mapped nav model, not as the
        // domain object.
        val args = bundleOf("paymentReceipt" to paymentReceiptDomain.mapToNavModel())
        // Looks up the controller from the activity's nav_host_fragment view;
        // Navigation.findNavController throws IllegalStateException if that view or its controller
        // is missing.
        Navigation
            .findNavController(
                requireActivity(),
                R.id.nav_host_fragment
            ).navigate(
                R.id.paymentReceiptFragment,
                args
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handle System BackStack
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val qrCode = viewModel.qrCode()
                    if (qrCode != null) {
                        exitPayment(
                            ticket = viewModel.ticket,
                            qrCode = qrCode
                        )
                    }
                }
            }
        )
        val dispatcher = SdkInjector.dispatcher
        viewModel = SdkInjector.mainComponent(args).viewModel()
    }

    fun setupRecyclerView() {
        binding?.let {
            val type =
                PaymentFeatureAdapter.OnItemClickListener { view, position, item ->
                    onItemClick(view, position, item)
                }

            // The adapter is built only when the binding exists. The second callback shows a
            // badge's message as an anchored snackbar, and the third forwards a badge's ticket to
            // the view model.
            adapter =
                PaymentFeatureAdapter(
                    type,
                    { badge: BadgeDomain ->
                        badge.message?.let { message ->
                            showAnchoredSnackbar(it.forSnackbar, this, message)
                        }
                    },
                    { badge: BadgeDomain ->
                        val ticket = badge.ticket
                        // A null or empty ticket is dropped, so this badge path never clears the
                        // view model's ticket.
                        if (!ticket.isNullOrEmpty()) {
                            onTicketUpdated(ticket)
                        }
                    }
                )

            it.recyclerViewActivityReceipt.run {
                layoutManager = LinearLayoutManager(requireContext())
            }
            it.recyclerViewActivityReceipt.adapter = adapter
        }
    }

    private fun updatePayLabels(payLabel: String) {
        when (payLabel) {
            // Any of the three labels from s3.a_2.a(7), (8) and (9) switches the button to the
            // cash-in text. The title is the same sdkv2_price_to_pay string in both branches, so
            // only the button text actually changes.
            s3.a_2.a(7), s3.a_2.a(8), s3.a_2.a(9) -> {
                val cashInBtnLabel = getString(R.string.sdkv2_btn_cash_in_and_pay)
                val cashInTitle = getString(R.string.sdkv2_price_to_pay)
                binding?.let { binding ->
                    binding.payView.run {
                        payButtonText = cashInBtnLabel
                        title = cashInTitle
                    }
                }
            }

            else -> {
                // Every other label, including an unknown one, restores the default continue text.
                setDefaultPayLabels()
            }
        }
    }

    private fun setDefaultPayLabels() {
        val defaultBtnLabel = getString(R.string.sdkv2_btn_continue)
        val defaultTitle = getString(R.string.sdkv2_price_to_pay)
        binding?.let { binding ->
            binding.payView.run {
                payButtonText = defaultBtnLabel
                title = defaultTitle
            }
        }
    }

    private fun onTicketUpdated(ticket: String) {
        viewModel.updateTicket(ticket)
    }

    private fun onContinueClicked(view: View) {
        viewModel.continuePayment()
    }

    private fun onItemClick(
        view: Sdkv2ItemPaymentFeatureDigipayBinding,
        position: Int,
        item: PaymentFeatureDomain
    ) {
        view.root.apply {
            setOnClickListener(null)
            when {
                // Only items whose type equals c_2.a(1) are selected; other types have no action
                // here.
                item.type == c_2.a(1) -> {
                    viewModel.selectFeature(item)
                }
            }
        }
    }

    fun onTicketCopyClicked(view: View) {
        // Same exit path as the back press: a null qrCode() makes the tap do nothing, and
        // otherwise the current ticket is passed along with the code.
        viewModel.qrCode()?.let { qrCode ->
            exitPayment(
                ticket = viewModel.ticket,
                qrCode = qrCode
            )
        }
    }
}
