/*
 * Hosts a ZXing camera scanner above a pager of barcode pages and implements the view side of the
 * QR reader. Camera results pass through a one-second throttle before reaching whoever subscribes
 * to getScanResults; the overridden view methods (prize, bill, social payment, gift, error) are
 * the responses that navigate or show dialogs. Permission handling uses one integer-coded subject
 * that three observe methods split into request, denied and granted streams for the permission
 * presenters. The three presenters are lifecycle observers added in onCreate and removed in
 * onStop. The scanner view is bound in onCreateView, its camera started in onResume after a short
 * delay and stopped in onPause.
 */
package com.prisalin.app.android.ui.barcode

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.Result
import com.prisalin.app.android.R
import com.prisalin.app.android.data.model.ErrorBody
import com.prisalin.app.android.domain.model.qr.ResponseQrCampaignStatusDomain
import com.prisalin.app.android.ui.barcode.FragmentBillBarcodeReader.QrMode
import com.prisalin.app.android.ui.error.ErrorHandler
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.prize.ResponseQrCampaignStatusView
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.app.android.ui.topUp.QrReaderListener
import com.prisalin.app.android.ui.topUp.dpToPx
import com.prisalin.common.extensions.showDialogMessage
import com.prisalin.common.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.delay
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import retrofit2.HttpException
import java.io.EOFException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class FragmentQrCodeReader : FragmentBase(), ViewQrCodeReader, QrReaderListener {

    /**
     * Set after the first onResume sends the camera request code and cleared in onDestroyView, so
     * each newly created view asks for the camera permission once.
     */
    private var cameraStarted = false

    /**
     * Built in onCreate before the adapter, because onViewCreated reads the adapter and the page
     * listener indexes this list by the pager position.
     */
    private lateinit var items: List<FragmentBarcodeView>
    private lateinit var adapter: PagerAdapter
    /**
     * Emits payloads passed to onPayloadReceived, for any subscriber of getPayloadSubject.
     */
    private val payloadSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Carries the phone number back to a caller when onPhoneNumberResult is in the in-app or
     * bill-profile case, just before navigating up.
     */
    private val resultSubject: PublishSubject<String> = PublishSubject.create()
    override fun getPayloadSubject() = payloadSubject

    private val presenterLazy: PresenterQrCodeReader by inject()

    private lateinit var scannerView: ZXingScannerView
    private val args: QrCodeReaderArgs by navArgs()
    /**
     * Kept on the fragment rather than the view, so the switch to the transactions tab happens at
     * most once per fragment instance, even if the view is recreated.
     */
    private val transactionsNavigated = AtomicBoolean(false)

    override fun getResultSubject_(): PublishSubject<String> {
        return resultSubject
    }

    // Codes: 101/102 request camera/storage permission, 103/104 camera/storage permission
    // granted or its dialog shown, 105/106 camera/storage rationale accepted
    private val permissionSubject = PublishSubject.create<Int>()
    /**
     * Emits the permission name when a rationale dialog's positive button sends 105 (camera) or
     * 106 (anything else maps to storage).
     */
    override fun observeCameraGrant(): Observable<String> =
        permissionSubject
            .filter { code -> code == 105 || code == 106 }
            .map { code -> if (code == 105) Manifest.permission.CAMERA else Manifest.permission.WRITE_EXTERNAL_STORAGE }


    /**
     * Fed by 103/104, which are sent after either dialog is shown and after a grant in
     * onPermissionGranted, so this stream fires in all three cases.
     */
    override fun observeDeniedPermission(): Observable<String> =
        permissionSubject
            .filter { code -> 103 == code || 104 == code }
            .map { code -> if (code == 103) Manifest.permission.CAMERA else Manifest.permission.WRITE_EXTERNAL_STORAGE }

    /**
     * Fed by 101 from onResume and 102 from the toolbar share button.
     */
    override fun observeSettingsPermission(): Observable<String> =
        permissionSubject
            .filter { code -> 101 == code || 102 == code }
            .map { code -> if (code == 101) Manifest.permission.CAMERA else Manifest.permission.WRITE_EXTERNAL_STORAGE }

    private val storagePresenterLazy: PresenterPermission by inject(named("permissionWriteStorageProvider"))

    private val cameraPresenterLazy: PresenterPermission by inject(named("permissionCameraProvider"))

    /**
     * Built with autoDismiss off and non-cancelable, so only the negative button closes it; the
     * positive button opens settings while the dialog stays up.
     */
    override fun showPermissionSettingsDialog(permissionName: String) {
        val regularFont = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)

        MaterialDialog.Builder(requireContext())
            .typeface(regularFont, regularFont)
            .autoDismiss(false)
            .cancelable(false)
            .title(if (permissionName == Manifest.permission.CAMERA) R.string.permission_camera else R.string.permission_storage)
            .positiveText(R.string.permission_button_setting)
            .onPositive { _, _ ->
                context?.let {
                    NetworkUtils.openSettings(it)
                }
            }
            .negativeText(R.string.permission_button_negative)
            .onNegative { dialog, _ ->
                dialog.dismiss()
                // Declining from the settings dialog moves the bottom navigation to the home tab,
                // for either permission.
                selectHomeTab()
            }
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show().also {
                it.customView.apply {
                    findViewById<TextView>(R.id.textView_dialog_description).text =
                        if (permissionName == Manifest.permission.CAMERA)
                            getString(R.string.permission_camera_description_always_denied)
                        else
                            getString(R.string.permission_gallery_description_always_denied)

                    findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(
                        if (permissionName == Manifest.permission.CAMERA)
                            getString(R.string.lottie_barcode)
                        else
                            getString(R.string.lottie_storage)
                    )
                }
            }
        // Sent right after the dialog is shown, not when a button is pressed.
        permissionSubject.onNext(if (permissionName == Manifest.permission.CAMERA) 103 else 104)
    }

    override fun showPermissionRationale(permissionName: String) {
        val regularFont = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext())
            .typeface(regularFont, regularFont)
            .autoDismiss(false)
            .cancelable(false)
            .title(if (permissionName == Manifest.permission.CAMERA) R.string.permission_camera else R.string.permission_storage)
            .positiveText(R.string.permission_button_positive)
            .onPositive { dialog, _ ->
                dialog.dismiss()
                // Only accepting the rationale emits the 105/106 code that observeCameraGrant
                // turns back into a permission name.
                permissionSubject.onNext(if (permissionName == Manifest.permission.CAMERA) 105 else 106)
            }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.warm_grey_two))
            .onNegative { dialog, _ ->
                dialog.dismiss()
                // Declining the storage rationale just closes the dialog; only a declined camera
                // rationale leaves the scanner for the home tab.
                if (permissionName == Manifest.permission.CAMERA)
                    selectHomeTab()
            }
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show().also {
                it.customView.apply {
                    findViewById<TextView>(R.id.textView_dialog_description).text =
                        if (permissionName == Manifest.permission.CAMERA)
                            getString(R.string.permission_camera_description_bill)
                        else
                            getString(R.string.permission_storage_description)

                    findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(
                        if (permissionName == Manifest.permission.CAMERA)
                            getString(R.string.lottie_barcode)
                        else
                            getString(R.string.lottie_storage)
                    )
                }
            }
        // Like the settings dialog, this sends 103/104 as soon as the dialog is shown, before the
        // user answers.
        permissionSubject.onNext(if (permissionName == Manifest.permission.CAMERA) 103 else 104)
    }

    /**
     * A null number does nothing. Outside the in-app and bill-profile flows the result handler is
     * attached again and the number is passed to the profile inquiry screen under
     * "BUNDLE_PHONE_NUMBER".
     */
    override fun onPhoneNumberResult(phoneNumber: String?) {
        phoneNumber?.let {
            if (!args.isBillProfilePhone && !args.isInAppRequest) {
                startScanner()
                goToFragment(
                    R.id.action_qr_code_reader_to_profile_inquiry,
                    bundleOf("BUNDLE_PHONE_NUMBER" to it)
                )
            } else {
                // Emitted before navigateUp, so a subscriber still attached to this fragment gets
                // the number before the screen is popped.
                getResultSubject_().onNext(it)

                findNavController().navigateUp()
            }

        }
    }

    /**
     * Given to the ZXing view as its result handler by startScanner; each decoded Result is
     * wrapped as a successful BarcodeScanResult.
     */
    private val scanCallback = { result: Result ->
        scanResultSubject.onNext(BarcodeScanResult(true, result))
    }

    /**
     * Must be declared above throttledScanResults, which reads it during initialization; in the
     * opposite order the throttle would be built on a null subject.
     */
    private val scanResultSubject: PublishSubject<BarcodeScanResult> = PublishSubject.create()
    override fun getScanResults(): Observable<BarcodeScanResult> = throttledScanResults
    /**
     * throttleFirst passes the first result and drops others for one second: scans at 0 ms, 400 ms
     * and 1200 ms give results at 0 ms and 1200 ms.
     */
    private val throttledScanResults = scanResultSubject.throttleFirst(1, TimeUnit.SECONDS)
    override val actionSubject = PublishSubject.create<Int>()

    /**
     * Copies the domain status field by field into the view model sent under "prize_info".
     */
    override fun showPrizeGranted(qrCampaignStatusDomain: ResponseQrCampaignStatusDomain) {
        goToFragment(
            R.id.action_qr_code_to_prize_granted,
            bundleOf(
                "prize_info" to ResponseQrCampaignStatusView(
                    qrCampaignStatusDomain.hasCampaign,
                    qrCampaignStatusDomain.used,
                    qrCampaignStatusDomain.message,
                    qrCampaignStatusDomain.amount,
                    qrCampaignStatusDomain.tradeNumber,
                    qrCampaignStatusDomain.dateTime
                )
            )
        )
    }


    /**
     * The toast needs an attached context; the handler is attached again either way.
     */
    override fun showQrError() {
        context?.let {
            showToast(getString(R.string.qr_error))
        }

        startScanner()

    }

    /**
     * Only attaches scanCallback as the result handler; starting the camera is done separately in
     * onResume.
     */
    override fun startScanner() {
        scannerView.setResultHandler(scanCallback)
    }

    override fun stopScanner() {
        scannerView.stopCameraPreview()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = view.findViewById<ViewPager>(R.id.view_pager_barcode)
        // The adapter was created in onCreate, which runs before this method.
        viewPager.adapter = adapter

        view.findViewById<Toolbar>(R.id.toolbar_2).config(
            navigationIcon = buttonIcon, onNavigationClick = buttonClick, title = getString(
                R.string.barcode
            ),
            otherButtonIcon = otherButtonIcon,
            onOtherButtonClick = otherButtonClick,
            textColor = ContextCompat.getColor(requireContext(), android.R.color.black),
            navigationIconTint = ContextCompat.getColor(requireContext(), R.color.white_for_real)
        )


        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Reads the page through currentItem, not position. SCAN pages show the description
            // and hide the toolbar button; other modes, or a page that isn't a ViewBarcodeView, do
            // the opposite.
            override fun onPageSelected(position: Int) {
                val item = items[viewPager.currentItem] as? ViewBarcodeView
                if (item?.getMode() == QrMode.SCAN) {
                    view.findViewById<TextView>(R.id.fragment_qr_reader_description).visibility = View.VISIBLE
                    view.findViewById<ImageButton>(R.id.imageButton_toolbar_button).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.fragment_qr_reader_description).visibility = View.GONE
                    view.findViewById<ImageButton>(R.id.imageButton_toolbar_button).visibility = View.VISIBLE
                }
            }
        })


        // Hidden at start because no page-selected event fires for the first page.
        view.findViewById<ImageButton>(R.id.imageButton_toolbar_button).visibility = View.GONE

        if (args.isMainFlow && transactionsNavigated.compareAndSet(false, true)) {

            // findBottomNavigation returns null when the fragment lacks two parent fragments with
            // a view, and then this does nothing.
            findBottomNavigation()?.selectedItemId = R.id.nav_graph_transactions
        }
    }

    // The share button asks for the storage permission
    private val buttonClick: () -> Unit
        get() {
            // Emits 102 on permissionSubject, which goes out through observeSettingsPermission as
            // the storage permission.
            return { permissionSubject.onNext(102) }
        }

    private val buttonIcon: Int?
        get() {
            return if (args.isShareEnabled) R.drawable.ic_share else null
        }

    /**
     * Null, meaning no second button action, unless the screen was opened in-app or for a
     * bill-profile phone; then the button goes back.
     */
    private val otherButtonClick: (() -> Unit)?
        get() {
            if (!args.isInAppRequest && !args.isBillProfilePhone) {
                return null
            }
            return {
                findNavController().navigateUp()
            }
        }

    /**
     * In-app wins when both flags are set: close icon before the back arrow; with neither flag the
     * result is null.
     */
    private val otherButtonIcon: Int?
        get() {
            var iconId: Int? = null
            if (args.isInAppRequest) {
                return R.drawable.ic_close_black_24dp
            } else if (args.isBillProfilePhone) {
                return R.drawable.arrow_back_white
            }
            return iconId
        }


    /**
     * Toggles first, then reads the new state: with the flash now on, each page shows the
     * flash-off control, and the reverse. Every page is cast to ViewBarcodeView.
     */
    private fun restartScannerWithFlash() {
        context?.run {
            scannerView.toggleFlash()
            if (scannerView.flash)
                items.forEach {
                    (it as ViewBarcodeView).showFlashOff()
                }
            else
                items.forEach {
                    (it as ViewBarcodeView).showFlashOn()
                }
        }

    }


    override fun showProgress(show: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.fragment_qr_code_reader_progress).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun selectHomeTab() {
        findBottomNavigation()?.setSelectedItemId(R.id.nav_graph_home)
    }

    /**
     * Walks up two parent fragments to reach the view that holds the bottom navigation.
     */
    private fun findBottomNavigation() = parentFragment?.parentFragment?.view?.findViewById<BottomNavigationView>(R.id.bottom_navigation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added here and removed in onStop, so after a stop the presenters get no later lifecycle
        // events unless onCreate runs again.
        lifecycle.addObserver(presenterLazy)
        lifecycle.addObserver(storagePresenterLazy)
        lifecycle.addObserver(cameraPresenterLazy)

        // Share mode builds two pages, 1 and 2, whose mode callbacks switch the pager with
        // showPage; otherwise one page built with false and only a flash callback.
        if (args.isShareQrBill) {
            items = listOf(
                FragmentBarcodeView.newInstance(1).apply {
                    setModeCallback {
                        showPage(it)
                    }
                    setFlashCallback {
                        restartScannerWithFlash()
                    }
                },
                FragmentBarcodeView.newInstance(2).apply {
                    setModeCallback {
                        showPage(it)
                    }
                    setFlashCallback {
                        restartScannerWithFlash()
                    }
                })
        } else {
            items = listOf(FragmentBarcodeView.newInstance(1, false).apply {
                setFlashCallback {
                    restartScannerWithFlash()
                }
            })
        }
        adapter = BarcodeAdapter(childFragmentManager, items)
    }

    /**
     * MY_QR goes to page 0 and any other mode to page 1, with smooth scrolling.
     */
    private fun showPage(mode: QrMode) {
        requireView().findViewById<ViewPager>(R.id.view_pager_barcode).setCurrentItem(
            if (mode == QrMode.MY_QR)
                0
            else
                1, true
        )


    }

    /**
     * Needs a created view; called after the storage permission is granted so the current page
     * shows its QR.
     */
    private fun refreshCurrentItem() {
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager_barcode)
        (items[viewPager.currentItem] as ViewBarcodeView).showMyQr()
    }

    /**
     * Always returns MY_QR, whatever the current page is.
     */
    fun getMode() = QrMode.MY_QR
    override val backgroundColor: Int
        get() = context?.run { NetworkUtils.color(this, android.R.color.black) } ?: Color.WHITE


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.fragment_qr_code_reader, container, false)

        // Bound here so onResume, onPause and the scanner methods can use it; those calls depend
        // on onCreateView having run first.
        scannerView = layout.findViewById(R.id.zxing_scanner_view_barcode_holder)

        return layout
    }

    override fun observeNothing(): Observable<Any>? = null

    override fun onStop() {
        super.onStop()
        lifecycle.removeObserver(presenterLazy)
        lifecycle.removeObserver(storagePresenterLazy)
        lifecycle.removeObserver(cameraPresenterLazy)
    }

    override fun onPause() {
        // The camera is stopped before the parent's onPause runs, matching the delayed start in
        // onResume.
        scannerView.stopCamera()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!isAdded) return
        // The camera permission is requested only once per view
        if (!cameraStarted) {
            // Code 101 goes to observeSettingsPermission as the camera permission.
            permissionSubject.onNext(101)
            cameraStarted = true
        }
        // launchWhenResumed pauses the block if the fragment leaves the resumed state during the
        // 200 ms delay, so the camera starts only while resumed.
        lifecycleScope.launchWhenResumed {
            delay(200)
            startScanner()
            scannerView.startCamera()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        cameraStarted = false
    }

    override fun onScanCompleted() {
    }

    override fun onPayloadReceived(payload: String) {
        getPayloadSubject().onNext(payload)
    }

    override fun onPermissionGranted(permissionName: String) {
        when (permissionName) {
            // Storage refreshes the current page before sending 104; camera only sends 103.
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                refreshCurrentItem()
                permissionSubject.onNext(104)
            }
            Manifest.permission.CAMERA -> {
                permissionSubject.onNext(103)
            }
        }
    }

    override fun onViewReset() {
    }

    /**
     * A network error with no connection shows the network message and stops; a network error
     * while connected falls to the final branch and shows the same generic message.
     */
    override fun showError(error: Throwable) {
        val errorType = ErrorHandler.getErrorType(error)


        if (errorType == ErrorHandler.ERROR.NETWORK) {
            if (!NetworkUtils.isConnected(requireContext())) {
                showDialogMessage(
                    ErrorHandler.getErrorMessage(errorType),
                    onDismiss = null,
                    topMargin = dpToPx(72)
                )
                return
            }

        }

        // A 422 always returns here. Nothing is shown if the error isn't an HttpException or has no
        // body; a body that ends early (EOFException) gets the generic 422 text.
        if (errorType == ErrorHandler.ERROR.INTERNAL_SERVER_422) {
            if (error is HttpException) {
                error.response()?.errorBody()?.let {
                    try {
                        // The Retrofit converter parses the error body into ErrorBody. If the
                        // result or its message is null, the generic 422 text is shown.
                        val errorBody = retrofit.responseBodyConverter<ErrorBody>(
                            ErrorBody::class.java,
                            ErrorBody::class.java.annotations
                        ).convert(it)!!
                        showDialogMessage(
                            errorBody.result?.message ?: ErrorHandler.getErrorMessage(errorType),
                            onDismiss = null,
                            topMargin = dpToPx(72)
                        )
                    } catch (e: EOFException) {
                        showDialogMessage(
                            ErrorHandler.getErrorMessage(errorType),
                            onDismiss = null,
                            topMargin = dpToPx(72)
                        )
                    }
                }
            }
            return
        } else {
            showDialogMessage(
                ErrorHandler.getErrorMessage(errorType),
                onDismiss = null,
                topMargin = dpToPx(72)
            )
        }
    }

    override fun goToSocialPayment(uid: String?) {
        goToFragment(
            R.id.action_qr_code_to_social_payment_gateway,
            bundleOf("userId" to uid)
        )
    }

    /**
     * The bundle also sets "goToBillInfo" to true next to both ids.
     */
    override fun goToBillInfo(billId: String, payId: String) {
        goToFragment(
            R.id.action_qr_code_reader_to_bill_info,
            bundleOf("goToBillInfo" to true, "billId" to billId, "payId" to payId)
        )
    }

    /**
     * Passes startScanner as the dialog callback so scanning can go on after the message; nothing
     * is shown when the fragment is detached.
     */
    override fun showGiftAlreadyReceived(message: String) {
        context?.let {
            MessageDialogs.show(it, message) {
                startScanner()
            }
        }
    }
}
