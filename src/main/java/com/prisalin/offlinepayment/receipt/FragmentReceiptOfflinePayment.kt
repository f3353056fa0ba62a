/*
 * Shows a receipt for an offline payment from navigation arguments and hands off to a payment SDK
 * when the user pays. Once the view exists, detail rows are flattened, views are bound, the pay
 * button is wired, and two view-model flows are observed while the screen is started. Pressing pay
 * asks the view model for a ticket by tracking code. A non-null ticket starts the SDK, whose
 * callbacks report cancellation, failure or success back to the view model. The adapter is created
 * in onCreate so that bindViews can attach it later.
 */
package com.prisalin.offlinepayment.receipt

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import calendarcore.CalendarInstance
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.offlinePayment.ResponseGetTicketDomain
import com.prisalin.offlinepayment.R
import com.prisalin.offlinepayment.databinding.FragmentReceiptOfflinePaymentBinding
import com.prisalin.persianDate.PersianDate
import com.prisalin.sdk_payment.model.InternalSdkException
import dateformat.PersianDateFormat
import com.prisalin.offlinepayment.receipt.FragmentReceiptOfflinePaymentArgs
import calendarutil.DateConverter
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.joda.time.LocalDateTime
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import paymentsdk.PaymentSdk
import textutils.AmountTextUtil
import java.text.NumberFormat
import java.util.Locale

class FragmentReceiptOfflinePayment : FragmentBase(R.layout.fragment_receipt_offline_payment) {

    private val viewModel by viewModel<ViewModelReceiptOfflinePayment>()
    private val binding by viewBinding<FragmentReceiptOfflinePaymentBinding>(FragmentReceiptOfflinePaymentBinding::bind)
    private val args: FragmentReceiptOfflinePaymentArgs by navArgs()
    /**
     * Reused across view recreations, which is why addDetailItems clears it before filling it
     * again.
     */
    private val items = arrayListOf<Any>()
    /**
     * Assigned in onCreate through setAdapter and read in bindViews, so onCreate has to run before
     * onViewCreated touches it.
     */
    private var adapterReceiptOfflinePayment by autoCleared<AdapterReceiptOfflinePayment>()
    private val paymentSdk: PaymentSdk by inject()

    override fun createViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addDetailItems()
        bindViews()
        initPayButton()
        initObservers()
    }

    private fun initObservers() {
        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and begins again when it
            // returns, so updates are never applied to a stopped view.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect {
                    setPayButtonLoading(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.ticket.collect {
                    onTicketReceived(it)
                }
            }
        }
    }

    private fun setPayButtonLoading(loading: Boolean) {
        binding.payBtnLayout.payButton.setLoading(loading)
        // Disabling the button while loading keeps repeated taps from requesting several tickets
        // at once.
        binding.payBtnLayout.payButton.isEnabled = !loading
    }

    private fun onTicketReceived(it: ResponseGetTicketDomain?) {
        it?.let {
            navigateToSdk(it.ticket)
            // Null is passed back after the SDK starts, and a null ticket is ignored by the check
            // above. This keeps the handled ticket from being acted on again.
            viewModel.saveTicket(null)
        }
    }

    private fun initPayButton() {
        binding.payBtnLayout.payButton.setOnClickListener { onPayClick(it) }
    }

    private fun onPayClick(view: View) {
        // Only the tracking code is sent; the rest of the receipt data stays in the arguments.
        viewModel.getTicket(args.data.trackingCode)
    }

    // Flattens the nested detail groups into one list of key/value rows
    private fun addDetailItems() {
        items.clear()
        // Null details add no rows. Outer group keys are dropped, and each inner entry becomes one
        // row in iteration order.
        args.data.details?.let {
            it.forEach { (key, map) ->
                (map as Map<String, String>).forEach { (key, value) ->
                    items.add(TransactionInfoAdapter(key, value))
                }
            }
        }
    }

    private fun bindViews() {
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.textViewTitle.text = args.data.title
        binding.textViewName.text = args.data.name
        binding.textViewTrackingCode.text = args.data.trackingCode
        LoadWithGlide.loadWithOptions(binding.imageView, args.data.imageId)

        val persianDate = PersianDate(args.data.creationDate)
        // With this pattern, a value such as "3 Tir 1402 - 14:05" splits into the date part and "
        // 14:05", so list[1] is the time with its leading space.
        val list = PersianDateFormat("j F Y - H:i").format(persianDate).split("-")

        // The text joins the date label, a year/month/day built from DateConverter on the same
        // creation date, and the time label directly followed by list[1]. That element already
        // starts with a space.
        binding.textViewDate.text =
            "${context?.resources?.getString(R.string.receipt_date_label)} ${CalendarInstance.getInstance().let {
                DateConverter.convert(
                    it,
                    LocalDateTime(args.data.creationDate)
                )
            }.let { "${it.year}/${it.month}/${it.day}" }} ${context?.resources?.getString(R.string.receipt_time_label)}${list[1]}"
        binding.recyclerView.run {
            isNestedScrollingEnabled = false
            adapter = adapterReceiptOfflinePayment
        }
        // Called after the adapter is attached, so the flattened rows are shown right away.
        adapterReceiptOfflinePayment.submitList(items)

        // The Arabic thousands separator is shown as the Arabic decimal separator
        AmountTextUtil.setAmountText(
            binding.payBtnLayout.textViewTotalAmount,
            NumberFormat.getNumberInstance(
                Locale.getDefault()
            ).format(args.data.amount).replace('\u066c', '\u066b'),
            binding.root.context.resources.getDimension(R.dimen.amount_max_text_size).toInt(),
            binding.root.context.resources.getDimension(R.dimen.amount_min_text_size).toInt(),
            true
        )
    }

    /**
     * Leaving the screen is left to the view model rather than done here.
     */
    private fun onConfirmClick(view: View) {
        viewModel.navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the autoCleared adapter is set by the time bindViews reads
        // it.
        setAdapter(AdapterReceiptOfflinePayment())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The SDK is given every activity result so it can fire the callbacks registered in
        // navigateToSdk.
        paymentSdk.onActivityResult(requestCode, resultCode, data)
    }

    private fun setAdapter(adapter: AdapterReceiptOfflinePayment) {
        adapterReceiptOfflinePayment = adapter
    }

    private fun navigateToSdk(ticket: String) {
        paymentSdk.startSdkPayment(
            ticket = ticket,
            { internalSdkException: InternalSdkException, _ ->
                if (internalSdkException.code == -2) {
                    viewModel.onPaymentCancelled()
                } else {
                    viewModel.onPaymentFailed()
                }
            },
            {
                viewModel.onPaymentSucceeded()
            },
            fragment = this
        )
    }
}
