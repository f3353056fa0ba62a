/*
 * Shows the marketplace details for the barcode passed in the navigation args, then gets a payment
 * ticket and hands it to the payment SDK. View code only calls view-model methods. Four flows,
 * collected while the fragment is STARTED, drive the rest: they render the details, set the
 * buttons' loading state, launch the SDK and show errors. The binding exists only between
 * onCreateView and onDestroyView, so every UI access goes through it as nullable. SDK results come
 * back through onActivityResult, which passes them on to the injected helper.
 */
package com.prisalin.offlinepayment.main

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.gone
import com.prisalin.common.extension.hide
import com.prisalin.common.extension.show
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.offlinePayment.ResponseGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseMarketPlaceDetailsDomain
import com.prisalin.persianDate.PersianDate
import paymentsdk.PaymentSdk
import com.prisalin.app.android.databinding.DialogMainOfflinePaymentBinding
import java.text.NumberFormat
import java.util.Locale
import com.prisalin.offlinepayment.main.DialogMainOfflinePaymentArgs
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import org.joda.time.LocalDateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import com.prisalin.common.base.BaseDialogFragment
import calendarutil.DateConverter
import calendarcore.CalendarInstance
import dateformat.PersianDateFormat
import formatting.TextViewFormatter
import colors.ColorConverter
import offlinepayment.R

class DialogMainOfflinePayment : BaseDialogFragment(R.layout.dialog_main_offline_payment) {


    private val viewModel by viewModel<ViewModelMainOfflinePayment>()

    private val navArgs by navArgs<DialogMainOfflinePaymentArgs>()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold the view
     * hierarchy after its view is destroyed.
     */
    private var binding: DialogMainOfflinePaymentBinding? = null

    private val sdkHelper by inject<PaymentSdk>()

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sets a vertical offset of 400 and assigns the attributes back to the window so the
        // change takes effect; adjustWindow later replaces this with 40 on every resume.
        dialog?.window?.attributes?.y = 400
        dialog?.window?.attributes = dialog?.window?.attributes
        binding = DialogMainOfflinePaymentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        adjustWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadDetails()
        binding?.run {
            // Both buttons request a ticket for the same barcode. showMarketPlaceDetails makes
            // only one of them visible, depending on whether details are present.
            firstButton.setOnClickListener {
                viewModel.getTicket(navArgs.barcode)
            }
            secondButton.setOnClickListener {
                viewModel.getTicket(navArgs.barcode)
            }
        }
        initObservers()
    }

    // endregion

    // region Auxiliary Functions
    private fun loadDetails() {
        viewModel.getDetailOfBarcode(navArgs.barcode)
    }

    private fun showMarketPlaceDetails(marketPlaceDetails: ResponseMarketPlaceDetailsDomain) {

        binding?.progressBar?.gone()
        binding?.contentLayout?.show()

        // Null or empty details hide the pay button and the first button and show only the second.
        // Otherwise the pay and first buttons show and the second is hidden.
        if (marketPlaceDetails.details.isNullOrEmpty()) {
            binding?.payButton?.gone()
            binding?.firstButton?.gone()
            binding?.secondButton?.show()
        } else {
            binding?.payButton?.show()
            binding?.firstButton?.show()
            binding?.secondButton?.gone()
        }

        // The listener captures this emission's details, so each new details emission replaces the
        // target of the pay click.
        binding?.payButton?.setOnClickListener { onPayClick(marketPlaceDetails) }
        binding?.titleView?.apply {
            text = marketPlaceDetails.title
            setTextColor(ColorConverter.parseColor(marketPlaceDetails.titleColor))
        }
        LoadWithGlide.loadImage(binding?.imageView, url = marketPlaceDetails.imageId)
        // Formats the amount with the default locale's grouping, then swaps the Arabic thousands
        // separator (U+066C) for a comma. For example, 1٬250٬000 becomes 1,250,000.
        val formattedInput =
            NumberFormat.getNumberInstance(Locale.getDefault()).format(marketPlaceDetails.amount).replace(
                '\u066C',
                ','
            )
        binding?.amountView?.also {
            TextViewFormatter.setAmount(
                it, formattedInput,
                it.resources.getDimension(R.dimen.amount_padding_start).toInt(),
                it.resources.getDimension(R.dimen.amount_padding_end).toInt(),
                false,
            )
        }

        binding?.creditorView?.text = marketPlaceDetails.creditor?.name

        val creationDateTime = marketPlaceDetails.creationDate

        //region Date
        val persianDateTime = PersianDate(creationDateTime)
        // The pattern puts " - " between date and time. After splitting on "-", index 1 holds the
        // time with a leading space, for example " 14:05".
        val formattedValue = PersianDateFormat("j F Y - H:i").format(persianDateTime)
        val splitValues = formattedValue.split("-")
        // The numeric year, month and day come from a separate Jalali conversion of the same
        // creation date; only the time text comes from the formatted string.
        val jalaliDate = DateConverter.toJalali(CalendarInstance.getInstance(), LocalDateTime(creationDateTime))
        val year: String = jalaliDate.year.toString()
        val dayOfMonth: String = jalaliDate.day.toString()
        // Only the month is zero-padded. For example, year 1402, month 7, day 3 gives "1402/07/3".
        val month: String = if (jalaliDate.month.toString().length == 1)
            "0${jalaliDate.month}"
        else jalaliDate.month.toString()
        //endregion

        binding?.dateView?.text =
            "${
                context?.resources?.getString(R.string.ticket_date_label)
            } $year/$month/$dayOfMonth ${context?.resources?.getString(R.string.ticket_date_suffix)}${splitValues[1]}"
    }

    private fun onPayClick(marketPlaceDetails: ResponseMarketPlaceDetailsDomain) {
        viewModel.navigateToDetails(marketPlaceDetails)
    }

    private fun initObservers() {
        // Each flow runs in its own coroutine. repeatOnLifecycle stops collecting when the
        // fragment drops below STARTED and starts a fresh collection when it returns.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.detailsFlow.collect {
                    // Emissions without data are ignored, so the progress bar stays until real
                    // details arrive.
                    it.data?.let { marketPlaceDetails ->
                        showMarketPlaceDetails(marketPlaceDetails)
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingFlow.collect {
                    setButtonsLoading(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.ticketFlow.collect {
                    handleTicket(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.errorMessages.collect {
                    showError(it)
                }
            }
        }
    }

    private fun handleTicket(ticket: ResponseGetTicketDomain?) {
        ticket?.let {
            navigateToSdk(it.ticket)
            // Clears the ticket after the SDK is launched. handleTicket ignores a null ticket, so
            // this stops the same ticket from being launched again.
            viewModel.setTicket(null)
        }
    }

    private fun navigateToSdk(ticket: String) {
        sdkHelper.startSdkPayment(
            ticket = ticket,
            onFailureListener = { exception, _ ->
                if (exception.code == -2)
                    viewModel.onPaymentCancelled()
                else viewModel.onPaymentFailed()
            },
            onSuccessListener = { _ ->
                viewModel.onPaymentSucceeded()
            },
            fragment = this,
        )
    }

    /**
     * Disables both buttons while loading, so repeated taps cannot start another getTicket call
     * until loading ends.
     */
    private fun setButtonsLoading(isLoading: Boolean) {
        binding?.firstButton?.let {
            it.setLoading(isLoading)
            it.isEnabled = !isLoading
        }
        binding?.secondButton?.let {
            it.setLoading(isLoading)
            it.isEnabled = !isLoading
        }
    }

    private fun showError(errorMessage: String?) {
        // Null messages are skipped. showEmptyView receives only the description, so its default
        // string ids apply.
        errorMessage?.let {
            showEmptyView(it)
        }
    }

    /**
     * Runs on every resume, anchoring the dialog to the bottom of the screen with a 40-pixel
     * vertical offset.
     */
    private fun adjustWindow() {
        val window = dialog?.window ?: return
        window.run {
            setGravity(Gravity.BOTTOM)
            attributes.y = 40
            attributes = attributes
        }
    }

    /**
     * Replaces the content with an empty-state view that has a retry action. The action reloads
     * the details when the default button text is used and navigates back otherwise.
     */
    private fun showEmptyView(
        description: String? = null,
        @StringRes descriptionId: Int = R.string.default_empty_message,
        @StringRes buttonId: Int = R.string.default_button_text,
    ) {
        binding?.emptyView?.also {
            binding?.progressBar?.gone()
            it.show()
            bindImage(it, ContextCompat.getDrawable(requireContext(), R.drawable.offline_payment_empty))
            // A null or empty description falls back to the text of descriptionId.
            val safeDescription = if (description.isNullOrEmpty()) getString(descriptionId) else description
            val buttonText = getString(buttonId)
            it.showRetryWithDescription(safeDescription, buttonText, getString(R.string.retry_text)) {
                // The only caller, showError, never passes buttonId, so the reload branch is the
                // one that runs from this file.
                if (buttonId == R.string.default_button_text) {
                    it.gone()
                    // Reloads the details and shows the progress bar again; showMarketPlaceDetails
                    // hides it once new details arrive.
                    loadDetails()
                    binding?.progressBar?.show()
                } else {
                    viewModel.navigateBack()
                }
            }
        }
    }

    /**
     * Passes every activity result to the SDK helper, which was given this fragment in
     * navigateToSdk.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        sdkHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Gives BaseDialogFragment access to this screen's view model.
     */
    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }

    // endregion
}
