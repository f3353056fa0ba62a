/*
 * Runs a screen where the user enters a bill id and a pay id by typing, pasting, scanning a
 * CODE_128 barcode or taking them from the fragment arguments. The two fields, the done button and
 * the inquiry button become Rx streams that an injected presenter reads through the ViewBillInfo
 * getters. That presenter and a camera permission presenter are registered as lifecycle observers
 * in onCreate and removed in onDestroy. The input streams are built only in onViewCreated, so the
 * text getters must not be called before the view exists. The camera flow runs through one string
 * subject whose "open", "showDialog" and "consumed" events are split into three permission request
 * streams, while barcode results come back through the session store on resume.
 */
package com.prisalin.app.android.ui.bill.others.billPayId

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import billselection.BarcodeParser
import billinfo.ViewBillInfo
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.common.base.observeResults
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.navigation.model.barcode.NavModelBarcodeFormat
import com.prisalin.navigation.model.barcode.NavModelBarcodeResult
import com.prisalin.navigation.model.bill.NavModelBillAlarmBox
import com.prisalin.navigation.model.bill.NavModelBillWarning
import com.prisalin.navigation.model.bill.NavModelConfigBills
import com.prisalin.navigation.model.bill.ResponseBillView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import permission.PermissionRequestsView
import store.SessionStore
import events.ResultEvent
import com.jakewharton.rxbinding2.widget.RxTextView
import viewmodel.WatermarkAdapter
import utils.EditTextUtils
import java.util.concurrent.TimeUnit

class FragmentBillInfoWithPayId : FragmentBase(), ViewBillInfo, PermissionRequestsView {

    /**
     * Placeholders that nothing in this class emits on; onViewCreated replaces both with the focus
     * streams of the two edit texts.
     */
    private var billIdFocusChanges: Observable<Boolean> = PublishSubject.create()
    private var payIdFocusChanges: Observable<Boolean> = PublishSubject.create()

    /**
     * Replaced in onViewCreated by done-button clicks mapped to a BillInfo, so a subscriber that
     * reads this before the view exists gets a subject that never emits from here.
     */
    override var billInfo: Observable<BillInfo> = PublishSubject.create()
    /**
     * Stays null until onViewCreated; the getters below use !!, so reading them earlier throws a
     * NullPointerException.
     */
    private var billIdTextChanges: Observable<String>? = null
    private var payIdTextChanges: Observable<String>? = null
    /**
     * Set from the "type" argument in onCreate and copied as a number into the ResponseBillView
     * sent to the confirm screen.
     */
    override var billType: BillType = BillType.UNKNOWN

    /**
     * Starts as the "payUrl" argument, can be replaced by a matching config entry in
     * navigateToConfirm, and is read each time the done button builds a BillInfo.
     */
    var payUrl: String? = null

    override var inquiryClicks: Observable<Any> = PublishSubject.create()

    private val eventSubject: PublishSubject<Unit> =
        PublishSubject.create<Unit>()

    /**
     * Receives pasted text longer than 15 characters from either field and is exposed to the
     * presenter through billIdSubjectBaseView.
     */
    private val billIdSubject = PublishSubject.create<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bill_info_with_pay_id, container, false)
    }

    /**
     * Injected lazily with the BillType built from the "type" argument, or from -1 when the
     * argument is missing; onCreate is the first place it is touched.
     */
    private val presenter by inject<PresenterBillInfoWithPayId> {
        parametersOf(BillType.billOf(arguments?.getInt("type") ?: -1))
    }

    /**
     * The named qualifier picks the camera variant of the permission presenter.
     */
    private val permissionPresenter by inject<PresenterPermission>(
        qualifier = named("permissionCameraProvider")
    )

    // Camera permission flow events: "open", "showDialog" and "consumed"
    private val cameraCheck: PublishSubject<String> = PublishSubject.create<String>()

    private val store by inject<SessionStore>()

    override fun getBillIdText(): Observable<String> = billIdTextChanges!!

    override fun getPayIdText(): Observable<String> = payIdTextChanges!!

    override fun getBillIdFocus(): Observable<Boolean> = billIdFocusChanges

    override fun getPayIdFocus(): Observable<Boolean> = payIdFocusChanges

    /**
     * Looks up the pay URL for the bill's type in the "configData" argument. forEach does not stop
     * at a match, so the last matching entry wins, and with no match payUrl keeps its earlier
     * value.
     */
    override fun navigateToConfirm(info: TermDomain) {
        val configBillModel = arguments?.getParcelable<NavModelConfigBills>("configData")
        configBillModel?.configsData?.forEach {
            if (it.type == info.billType) payUrl = it.payUrl
        }
        // Null fields are replaced with defaults: for example, an amount of null becomes 0, a null
        // billId becomes "" and a null colorRange becomes an empty list.
        val data = ResponseBillView(
            amount = info.amount ?: 0,
            imageId = info.imageId,
            feeCharge = info.feeCharge ?: 0,
            certFile = "",
            billId = info.billId ?: "",
            name = info.name ?: "",
            trackingCode = info.trackingCode,
            payId = info.payId,
            type = billType.type,
            creationDate = info.creationDate ?: 0L,
            payExpirationDate = info.expirationDate,
            colorRange = info.colorRange ?: emptyList(),
            ticket = "",
            billConfirmDescription = null,
            navModelBillWarning = NavModelBillWarning(
                title = info.billWarningDomain?.title,
                description = info.billWarningDomain?.description
            ),
            navModelBillAlarmBox = NavModelBillAlarmBox(
                imageId = info.billAlarmBoxDomain?.ImageId,
                backgroundColor = info.billAlarmBoxDomain?.backgroundColor,
                borderColor = info.billAlarmBoxDomain?.borderColor,
                description = info.billAlarmBoxDomain?.description
            )
        )
        // The confirm screen receives the built model under "info" and the pay URL, which may be
        // null, under "payUrl".
        navigate(
            R.id.action_bill_info_to_confirm,
            bundleOf(
                "info" to data,
                "payUrl" to payUrl
            )
        )
    }

    override fun navigateToBarcodeReader(permissionName: String) {
        navigate(R.id.action_to_barcode_reader)
        // Marks the camera request as consumed once the reader is opened, which emits on
        // getPermissionRequestsForConsumed.
        cameraCheck.onNext("consumed")
    }

    override val billIdSubjectBaseView: PublishSubject<String>
        get() = billIdSubject

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registrations made in onCreate, so the presenters stop receiving lifecycle
        // events from this fragment.
        lifecycle.removeObserver(presenter)
        lifecycle.removeObserver(permissionPresenter)
    }

    override fun setButtonEnabled(enable: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_bill_info_done).isEnabled =
            enable
    }

    /**
     * Each of the three request methods filters cameraCheck for one event and maps it to the
     * CAMERA permission name, so a single "open" emission reaches only this stream.
     */
    override fun getPermissionRequestsForOpen(): Observable<String> {
        return cameraCheck.filter { it == "open" }
            .map { Manifest.permission.CAMERA }

    }

    override fun getPermissionRequestsForDialog(): Observable<String> {
        return cameraCheck.filter { it == "showDialog" }
            .map { Manifest.permission.CAMERA }
    }

    override fun getPermissionRequestsForConsumed(): Observable<String> {
        return cameraCheck.filter { it == "consumed" }
            .map { Manifest.permission.CAMERA }

    }

    /**
     * When hidden, the helper is set to a single space rather than cleared, so the helper line
     * stays in place as blank text and the field does not change height.
     */
    override fun showBillIdHelper(visibility: Boolean) {
        if (visibility) requireView().findViewById<TextInputLayout>(R.id.textInputBillId)
            .also {
                it.helperText = getString(R.string.hint_bill_id)

            }
        else
            requireView().findViewById<TextInputLayout>(R.id.textInputBillId).also {
                it.helperText = " "
            }
    }

    override fun showPayIdHelper(visibility: Boolean) {
        if (visibility) requireView().findViewById<TextInputLayout>(R.id.textInputPayId).also {
            it.helperText = getString(R.string.hint_pay_id)

        }
        else
            requireView().findViewById<TextInputLayout>(R.id.textInputPayId).also {
                it.helperText = " "

            }
    }

    override fun requestCameraOpen() {
        // Starts the camera permission flow through getPermissionRequestsForOpen.
        cameraCheck.onNext("open")
    }

    override fun onResume() {
        super.onResume()
        // Subscribes again on every resume; the scanner key is removed after handling so the same
        // result is not applied a second time.
        store.results().flow().observeResults(this) { result ->
            when (result.key) {
                "key_barcode_scanner" -> {
                    handleBarcodeResult(result)
                    store.remove("key_barcode_scanner")
                }
            }
        }
    }

    private fun handleBarcodeResult(result: ResultEvent) {
        // Values that are not barcode results are ignored.
        when (val value = result.value) {
            is NavModelBarcodeResult -> fillFromBarcode(value)
        }
    }

    /**
     * Only CODE_128 barcodes with non-null text are used; BarcodeParser.parse returns a pair whose
     * first part fills the bill id field and whose second part fills the pay id field. Setting the
     * text also emits on the text-change streams the presenter reads.
     */
    private fun fillFromBarcode(barcode: NavModelBarcodeResult) {
        if (barcode.format == NavModelBarcodeFormat.CODE_128) {
            barcode.text?.let { text ->
                val data = BarcodeParser.parse(text)
                requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_bill_id)
                    .setText(data.first)
                requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_pay_id)
                    .setText(data.second)
            }
        }
    }

    /**
     * All view streams are built here because the edit texts and buttons exist only once the view
     * has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val buttonDone = requireView().findViewById<ButtonProgress>(R.id.button_bill_info_done)
        val editTextBillId = requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_bill_id)
        val editTextPayId= requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_pay_id)
        // Reads both fields and payUrl at click time, so the BillInfo reflects the values current
        // when the click happens.
        billInfo = RxView.clicks(buttonDone).map {
            BillInfo(
                billId = editTextBillId.text.toString(),
                payId = editTextPayId.text.toString(),
                payUrl = payUrl ?: ""
            )

        }.doOnNext {
            // Runs after map, so the emitted BillInfo keeps the bill id that was typed, and the
            // field is cleared only afterwards.
            EditTextUtils.clearText(editTextBillId)
        }

        billIdTextChanges = RxTextView.textChangeEvents(editTextBillId).map { it.text().toString() }

        payIdTextChanges = RxTextView.textChangeEvents(editTextPayId).map { it.text().toString() }
        billIdFocusChanges = RxView.focusChanges(editTextBillId).map { it }
        payIdFocusChanges = RxView.focusChanges(editTextPayId).map { it }
        // throttleFirst passes the first click and drops any others within the next second: for
        // clicks at 0 s, 0.4 s and 1.2 s, only the ones at 0 s and 1.2 s reach the presenter.
        inquiryClicks = RxView
            .clicks(requireView().findViewById<MaterialButton>(R.id.bill_inquiry_floating_button))
            .throttleFirst(1, TimeUnit.SECONDS)

        // Prefills the bill id from the arguments, or with an empty string when there is none.
        requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_bill_id).setText(arguments?.getString("billId") ?: "")
        // Long pasted values are handed to the presenter for parsing
        requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_bill_id).setPasteCallback {
            // Only pastes of 16 or more characters are forwarded; shorter pastes stay plain text
            // in the field.
            if (it.length > 15) {
                billIdSubject.onNext(it)
            }
        }
        requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_pay_id).setPasteCallback {
            // A long paste into the pay id field goes to the same billIdSubject as the bill id
            // field, for example a 20-character paste here.
            if (it.length > 15) {
                billIdSubject.onNext(it)
            }
        }
        requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_pay_id).setText(arguments?.getString("payId") ?: "")
        // The !! throws if the color state list resource cannot be loaded.
        val progressButtonBackgroundColorState =
            ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states )!!
        buttonDone.setBackgroundTint(progressButtonBackgroundColorState)
    }

    override fun showPermissionSettingsDialog(permissionName: String) {
        layoutInflater.inflate(R.layout.layout_permission, null).apply {
            findViewById<TextView>(R.id.textView_permission_desc).text =
                getString(R.string.permission_desc_contacts_setting, getString(R.string.camera), getString(R.string.camera))
        }
        val fontFaNum14 = requireContext().let {
            ResourcesCompat.getFont(
                it,
                R.font.iran_yekan_reqular_mobile_fa_num
            )
        }
        // The positive button opens the app's system settings page; the negative button only
        // closes the dialog.
        val dialogView = com.afollestad.materialdialogs.MaterialDialog.Builder(requireContext())
            .typeface(fontFaNum14, fontFaNum14)
            .title(R.string.permission_camera)
            .positiveText(R.string.permission_button_setting)
            .onPositive { _, _ ->
                context?.let { WatermarkAdapter.openAppSettings(it) }

            }
            .onNegative { _, _ -> }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show()
            .customView!!

        dialogView.findViewById<TextView>(R.id.textView_dialog_description).text =
            getString(R.string.permission_camera_description_bill)
        dialogView.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_barcode))
        // Emits "consumed" as soon as the dialog is shown, not when the user chooses a button.
        cameraCheck.onNext("consumed")

    }


    /**
     * Puts the done button into or out of its loading state.
     */
    override fun setLoading(isLoading: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_bill_info_done)
            .apply {
                setLoading(
                    isLoading
                )
            }

    }

    /**
     * Setting both fields fires their text-change streams just as typing would.
     */
    override fun setBillAndPayIds(billId: String, payId: String) {

        requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_bill_id).setText(
            billId
        )
        requireView().findViewById<EditTextWithClear>(R.id.editText_bill_info_pay_id).setText(payId)
    }

    /**
     * Shows a dialog explaining why the camera is needed.
     */
    override fun showPermissionRationale(permissionName: String) {
        val fontFaNum14 = requireContext().let {
            ResourcesCompat.getFont(
                it,
                R.font.iran_yekan_reqular_mobile_fa_num
            )
        }
        val dialogView = com.afollestad.materialdialogs.MaterialDialog.Builder(requireContext())
            .typeface(fontFaNum14, fontFaNum14)
            .title(R.string.permission_camera)
            .positiveText(R.string.permission_button_positive)
            .onPositive { _, _ ->
                cameraCheck.onNext("showDialog")
            }
            .onNegative { _, _ -> }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.warm_grey_two))
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show()
            .customView!!
        dialogView.findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.permission_camera_description_bill)
        dialogView.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_barcode))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering the observers here also triggers the lazy injection of both presenters.
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(permissionPresenter)
        // Uses -1 when the "type" argument is missing, the same fallback used for the presenter's
        // parameter.
        billType = BillType.billOf(arguments?.getInt("type") ?: -1)
        payUrl = arguments?.getString("payUrl")
    }

    companion object {

        /**
         * The bundle keys set here must match those read in onCreate, onViewCreated,
         * navigateToConfirm and the presenter injection; null ids and URL are stored as null.
         */
        fun newInstance(type: BillType, billId: String?, payId: String?, payUrl: String?, bills: NavModelConfigBills?): FragmentBillInfoWithPayId {
            val fragment = FragmentBillInfoWithPayId()
            val bundle = Bundle()
            bundle.putInt("type", type.type)
            bundle.putString("billId", billId)
            bundle.putString("payId", payId)
            bundle.putString("payUrl", payUrl)
            bundle.putParcelable("configData",bills)
            fragment.arguments = bundle
            return fragment
        }
    }
}
