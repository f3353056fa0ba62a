/*
 * Shows a non-cancelable payment receipt built from the navigation arguments. The receipt rows can
 * be copied to the clipboard, and the receipt area can be shared as an image. The dialog ends the
 * host activity through `finishWithResult`, which reports a success or failure result. `onCreate`
 * must run before `bindReceipt`, because it creates the adapter and the view model that binding
 * and closing rely on. When the receipt asks for auto-redirect, a countdown timer closes the
 * dialog. `onDestroyView` cancels that timer.
 */
package com.prisalin.sdkv2.feature.paymentreceipt

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.common.utils.autoCleared
import base.BaseDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.RedirectMethodEnum
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.sdkv2.android.failureResult
import com.prisalin.sdkv2.android.successResult
import com.prisalin.sdkv2.databinding.Sdkv2DialogPaymentReceiptDigipayBinding
import coroutine.launchInLifecycle
import di.defaultDispatcher
import di.providePaymentReceiptDependencies
import base.common.extensions.view.loadImage
import kotlinx.coroutines.CoroutineDispatcher
import permission.showStoragePermissionDenied
import permission.showStoragePermissionRationale
import com.prisalin.common.extension.showSnackBar
import receipt.PaymentReceiptState
import ui.applyBackground
import com.prisalin.common.extension.hide
import ui.isHyperLink
import ui.setTextWithUnderline
import com.prisalin.common.extension.show
import utils.ClipboardUtils
import utils.DigitSeparatorUtils
import utils.fetchBackgroundColorInt
import utils.fetchColorInt
import utils.shareAsImage
import com.prisalin.common.utils.viewBinding

internal class PaymentReceiptDialog : BaseDialogFragment(R.layout.sdkv2_dialog_payment_receipt_digipay) {

    /**
     * Nullable, so every view access below goes through `binding?`. Calls made after the view is
     * gone, such as late timer ticks, do nothing.
     */
    private val binding: Sdkv2DialogPaymentReceiptDigipayBinding? by viewBinding(
        Sdkv2DialogPaymentReceiptDigipayBinding::bind
    )

    /**
     * Assigned in `onCreate` and attached to the recycler view in `bindReceipt`. Reading it before
     * `onCreate` has run is not supported.
     */
    private var adapter by autoCleared<AdapterPaymentReceipt>()

    override fun provideViewModel(): PaymentReceiptViewModel = viewModel

    /**
     * Built by hand in `onCreate` rather than through a factory. `provideViewModel` and
     * `finishWithResult` must not be reached before that.
     */
    private lateinit var viewModel: PaymentReceiptViewModel
    private val receiptViewModel by navArgs<PaymentReceiptNavArgs>()
    /**
     * Non-null only while an auto-redirect countdown is live. Each path that stops the countdown
     * nulls it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Shares the receipt once the storage permission is granted
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            applyShareLayout()
        } else {
            showStoragePermissionDenied(this)
        }
    }

    /**
     * Reports only the two codes known to `PaymentReceiptState`, and only when the parser accepts
     * the code. A null or other code does nothing. Because the dialog is not cancelable, the
     * dialog then stays open.
     */
    private fun finishWithResult(paymentResult: Int?) {
        when (paymentResult) {
            // Each redirect value prefers `redirectDetail` and then falls back to the receipt's
            // top-level field. For example, `data` uses `redirectDetail.data`, then `payInfo`,
            // then an empty string. `redirectMethod` falls back to `UNKNOWN.type`, and `type`
            // falls back to 0.
            PaymentReceiptState.SUCCESS.code -> {
                PaymentReceiptState.Parser.parse(paymentResult)?.let {
                    successResult(
                        deepLinkResult = viewModel.ticket,
                        data = receiptViewModel.paymentReceipt?.redirectDetail?.data
                            ?: receiptViewModel.paymentReceipt?.payInfo ?: "",
                        transactionId = viewModel.referenceId,
                        notificationStatus = receiptViewModel.paymentReceipt?.autoRedirect
                            ?: false,
                        redirectUrl = receiptViewModel.paymentReceipt?.redirectDetail?.path
                            ?: receiptViewModel.paymentReceipt?.redirectUrl ?: "",
                        redirectData = receiptViewModel.paymentReceipt?.redirectDetail?.data
                            ?: receiptViewModel.paymentReceipt?.payInfo ?: "",
                        redirectMethod = receiptViewModel.paymentReceipt?.redirectDetail?.method
                            ?: RedirectMethodEnum.UNKNOWN.type,
                        type = receiptViewModel.paymentReceipt?.type ?: 0,
                    )
                    // Finishing the activity is what dismisses this dialog after the result is
                    // reported.
                    requireActivity().finish()
                }
            }
            // A failure always reports `SdkException.FAILED` and sends no redirect fields, unlike
            // the success branch.
            PaymentReceiptState.FAILURE.code -> {
                PaymentReceiptState.Parser.parse(paymentResult)?.let {
                    failureResult(
                        deepLinkResult = viewModel.ticket,
                        exception = SdkException.FAILED,
                        data = receiptViewModel.paymentReceipt?.redirectDetail?.data
                            ?: receiptViewModel.paymentReceipt?.payInfo ?: "",
                        transactionId = viewModel.referenceId,
                        type = receiptViewModel.paymentReceipt?.type ?: 0,
                    )
                    requireActivity().finish()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Fills every view from `receiptViewModel.paymentReceipt`. A null receipt leaves most fields
     * untouched. The close, share and auto-redirect controls are all wired here.
     */
    override fun bindReceipt() {
        binding?.apply {
            // The amount is turned into a whole number with `toLong` before `DigitSeparatorUtils`
            // adds group separators.
            receiptViewModel.paymentReceipt?.amount?.let { amount ->
                this.textViewAmount.text = DigitSeparatorUtils.separate(
                    amount.toLong().toString()
                )
            }
            receiptViewModel.paymentReceipt?.status?.let {
                textViewStatus.text = it
            }
            // A present top description shows the view, styled with its own text and background
            // colours. A null one hides the view through the elvis branch.
            receiptViewModel.paymentReceipt?.topDescription?.let { topDesc ->
                textViewTopDesc.show()
                textViewTopDesc.setTextColor(fetchColorInt(topDesc.textColor))
                textViewTopDesc.applyBackground(fetchBackgroundColorInt(topDesc.backgroundColor))
                val text = topDesc.text
                // Text that looks like a hyperlink is shown underlined. Other text is set plainly.
                if (text.isHyperLink()) {
                    textViewTopDesc.setTextWithUnderline(text)
                } else {
                    textViewTopDesc.text = text
                }
            } ?: textViewTopDesc.hide()

            textViewCode.text = "000100111101000001110010000"
            receiptViewModel.paymentReceipt?.statusImageId?.let {
                imageStatus.loadImage(it)
            }

            // `trackingCode` is assigned even when it is null, which clears the view.
            textViewTrackingCode.text =
                receiptViewModel.paymentReceipt?.trackingCode

            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
            // A null `activityInfo` submits null to the adapter. A non-null list is handed over as
            // a mutable copy.
            adapter.submitList(receiptViewModel.paymentReceipt?.activityInfo?.toMutableList())

            imageClose.setOnClickListener {
                finishWithResult(receiptViewModel.paymentReceipt?.paymentResult)
            }

            buttonShare.setOnClickListener {
                when {
                    // Writing the shared image needs `WRITE_EXTERNAL_STORAGE` only below API 30.
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> {
                        /**
                         * check storage permission for < API 30
                         * */
                        when (
                            PackageManager.PERMISSION_GRANTED ==
                                    ContextCompat.checkSelfPermission(
                                        requireContext(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                        ) {
                            true -> {
                                applyShareLayout()
                            }
                            else -> {
                                /*
                                * check if the rationale for permission should be shown
                                * */
                                when (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    true -> {
                                        showStoragePermissionRationale(this@PaymentReceiptDialog) {
                                            requestStoragePermission()
                                        }
                                    }
                                    else -> {
                                        /**
                                         * else we should ask for permission here
                                         * and its result will handle inside [permissionLauncher]
                                         * */
                                        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        /**
                         * No storage permission is needed for API 30 or higher
                         * */
                        applyShareLayout()
                    }
                }
            }
            // In auto-redirect mode, share and close are hidden. The timer button, or the
            // countdown ending, is then the only way out besides the footer link.
            if (receiptViewModel.paymentReceipt?.autoRedirect == true) {
                startCountdown()
                this.buttonTimer.show()
                this.buttonShare.hide()
                this.imageClose.hide()
            } else {
                this.buttonTimer.hide()
                this.buttonShare.show()
                this.imageClose.show()
            }
        }

        // Each new share URL replaces the footer link's click listener.
        launchInLifecycle(this) {
            viewModel.shareUrl.collect { url -> setShareAction(url) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null row content is ignored. Non-null text is copied and confirmed with a short
        // snackbar.
        adapter = AdapterPaymentReceipt { content: String? ->
            content?.let { text ->
                ClipboardUtils.copy(requireContext(), text)
                showSnackBar(
                    getString(R.string.sdkv2_details_copied_to_clipboard),
                    Snackbar.LENGTH_SHORT
                )
            }
        }

        val coroutineDispatcher: CoroutineDispatcher = defaultDispatcher
        // The view model takes its ticket, reference id and use cases from dependencies built from
        // the navigation args.
        val dependencies = providePaymentReceiptDependencies(receiptViewModel)
        viewModel = PaymentReceiptViewModel(
            dependencies.ticket,
            dependencies.referenceId,
            dependencies.shareUseCase,
            dependencies.receiptUseCase
        )
        // Back presses and outside touches cannot dismiss the dialog. Only `finishWithResult` or
        // the footer link end it.
        isCancelable = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops ticks and `onFinish`. Otherwise the activity could still be
        // finished after the dialog's view is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /***
     * Hides the controls and shows the share-only icon while the receipt view is shared,
     * then restores them
     */
    private fun applyShareLayout() {
        binding?.apply {
            imageClose.hide()
            buttonShare.hide()
            digipayIconJustForShare.show()
            digipayIcon.hide()
            shareViewConstraint.shareAsImage(context)
            digipayIconJustForShare.hide()
            digipayIcon.show()
            imageClose.show()
            buttonShare.show()
        }
    }

    /**
     * Used after the rationale is accepted. The grant or denial comes back to
     * `permissionLauncher`.
     */
    private fun requestStoragePermission() {
        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun startCountdown() {
        // Runs for 8000 ms and ticks every 1000 ms. The button label counts down in whole seconds,
        // and `onFinish` closes with the receipt's result.
        countDownTimer = object : CountDownTimer(8000, 1000) { //TODO you have to change magic number duration and interval
            override fun onTick(millisUntilFinished: Long) {
                // A `paymentResult` of 0 falls back to the complete-the-purchase label. Any other
                // value falls back to back-to-store. A `redirectDetail.text` overrides both.
                if (receiptViewModel.paymentReceipt?.paymentResult == 0) {
                    binding?.buttonTimer?.text = buildString {
                        append(
                            receiptViewModel.paymentReceipt?.redirectDetail?.text
                                ?: getString(R.string.sdkv2_complete_the_purchase)
                        )
                        // Adds a fixed leading zero to the seconds count. For example,
                        // `millisUntilFinished` 7000 gives 7000 / 1000 = 7, shown as " (07)".
                        append(" (0")
                        append((millisUntilFinished / 1000))
                        append(")")
                    }
                } else {
                    binding?.buttonTimer?.text = buildString {
                        append(
                            receiptViewModel.paymentReceipt?.redirectDetail?.text
                                ?: getString(R.string.sdkv2_back_to_store)
                        )
                        append(" (0")
                        append((millisUntilFinished / 1000))
                        append(")")
                    }
                }
            }

            override fun onFinish() {
                finishWithResult(
                    receiptViewModel.paymentReceipt?.paymentResult
                )
            }
        }.start()
        // Cancels the timer first so `onFinish` cannot report a second result. The listener is
        // then removed so a double tap does not repeat `finishWithResult`.
        binding?.buttonTimer?.setOnClickListener {
            countDownTimer?.cancel()
            countDownTimer = null
            finishWithResult(receiptViewModel.paymentReceipt?.paymentResult)
            it.setOnClickListener(null)
        }
    }

    /**
     * The footer link opens the URL in a new, cleared task and then finishes the activity.
     * `finishWithResult` is not called, so no success or failure result is sent on this path.
     */
    private fun setShareAction(url: String) {
        binding?.apply {
            this.footer?.textViewFooterLink?.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                startActivity(intent)
                requireActivity().finish()
            }
        }
    }
}
