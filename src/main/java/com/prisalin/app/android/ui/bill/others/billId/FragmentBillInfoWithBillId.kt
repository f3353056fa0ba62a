/*
 * A bill-entry screen: the user types, pastes or scans a bill id and an optional payment id, then
 * submits them or asks for an inquiry. Its inputs are exposed as Rx streams through the
 * BillInfoView properties, and a Koin-provided presenter, built from the "type" and "payUrl"
 * arguments, calls back into the show/set/navigate methods. onCreate must run first: it attaches
 * the presenter and permission presenter to the lifecycle and reads the arguments. onViewCreated
 * then binds the text, focus and click streams and requests recommendations. Camera-permission
 * steps travel as string tokens on one shared subject, which three filtered observables split by
 * token.
 */
package com.prisalin.app.android.ui.bill.others.billId

import action.EdamehClickedAction
import com.prisalin.app.android.image.loader.ImageLoader
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.LinearLayoutManager
import action.BillInfoView
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView.clicks
import com.jakewharton.rxbinding2.view.RxView.focusChanges
import com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.NavigateBillInfo
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.ui.bill.menu.recommendation.FragmentBottomSheetBillRecommendation
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.common.base.observeResults
import com.prisalin.navigation.model.barcode.NavModelBarcodeFormat
import com.prisalin.navigation.model.barcode.NavModelBarcodeResult
import com.prisalin.navigation.model.bill.NavModelBillAlarmBox
import com.prisalin.navigation.model.bill.NavModelBillWarning
import com.prisalin.navigation.model.bill.NavigateBillConfirmNote
import com.prisalin.navigation.model.bill.ResponseBillView
import listeners.DismissListener
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_bill_info_optional_pay_id.*
import adapters.ReceiptAdapter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import store.SessionStore
import events.ResultEvent
import billselection.RecommendationItem
import billselection.BarcodeParser
import util.errorButton
import extensions.setTextView
import app.common.util.extension.openAppSettings
import java.util.concurrent.TimeUnit

/**
 * Combines the bill-info view contract with the click and dismiss listener callbacks, so a single
 * instance is the view handed to the presenter.
 */
class FragmentBillInfoWithBillId : FragmentBase(), EdamehClickedAction, BillInfoView, DismissListener {
    /**
     * Session-wide result store, resolved on first use in onResume, where barcode scanner results
     * are read by the key "key_barcode_scanner".
     */
    private val resultHandler by lazy { getKoin().get<SessionStore>() }
    private var inquiryVisible: Boolean = false
    private lateinit var adapterRecommendation: ReceiptAdapter
    /**
     * Fed only by the bill-id field's paste callback, so pasted text arrives separately from the
     * typed-text stream billIdInput.
     */
    override val billIdInputSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * setText also fires the text-change binding made in onViewCreated, so a filled id flows into
     * billIdInput like typed input.
     */
    override fun fillBillId(billId: String) {
        editText_bill_info_bill_id.setText(billId)
    }

    /**
     * Re-emits GET_DATA on the behavior subject, so the latest value becomes a fresh data request
     * again.
     */
    override fun requestRecommendations() {
        recommendationRequest.onNext(GetRecommendationEnum.GET_DATA)
    }

    private val recommendationDependency by lazy { getKoin().get<ImageLoader>() }
    var billId: String = ""
    var payUrl: String? = null
    private var confirmNote: NavigateBillConfirmNote? = null
    var billType = BillType.UNKNOWN
    private var billInfoObservable: Observable<BillInfo> = PublishSubject.create()
    override val resumeSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * A BehaviorSubject replays its latest value, so a subscriber attached after onViewCreated's
     * first emission still receives the current request.
     */
    override val recommendationRequest: BehaviorSubject<GetRecommendationEnum> = BehaviorSubject.create()
    /**
     * Created on first access in onCreate. A missing "type" argument becomes -1 before
     * BillType.billOf, and a missing payUrl becomes "", whereas the payUrl field keeps null.
     */
    private val presenter by lazy { getKoin().get<PresenterBillInfoWithBillId> { parametersOf(BillType.billOf(arguments?.getInt("type") ?: -1), arguments?.getString("payUrl") ?: "") } }
    private val permissionPresenter by lazy { getKoin().get<PresenterPermission>(named("permissionCameraProvider")) }
    /**
     * Carries the tokens "open", "showDialog" and "consumed", and each get*Permissions method
     * passes exactly one of them.
     */
    private val cameraCheck: PublishSubject<String> = PublishSubject.create()

    /**
     * A bill id preset from the arguments wins over the received subCode and is submitted straight
     * away with an empty pay id. For example, billId "123" with subCode "456" shows "123" and
     * emits BillInfo("123", "", payUrl). With no preset id, the field is only filled.
     */
    override fun onSubCodeReceived(subCode: String) {
        editText_bill_info_bill_id.setText(if (billId.isNotEmpty()) billId else subCode)
        if (billId.isNotEmpty()) {
            billInfoSubject.onNext(BillInfo(billId, "", payUrl.orEmpty()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching both presenters as lifecycle observers lets them react to this fragment's
        // lifecycle events; onDestroy removes them again.
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(permissionPresenter)
        arguments?.let {
            // The arguments use the same keys that newInstance writes; a missing "type" is read as
            // -1 and a missing "billId" as "".
            billType = BillType.billOf(it.getInt("type", -1))
            billId = it.getString("billId", "")
            confirmNote = it.getParcelable("billConfirmDescription")
            payUrl = it.getString("payUrl")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bill_info_optional_pay_id, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A preset bill id means the user arrived with a chosen bill, so only an empty id asks for
        // recommendation data.
        recommendationRequest.onNext(if (billId.isEmpty()) GetRecommendationEnum.GET_DATA else GetRecommendationEnum.NOTHING)
        button_bill_info_submit.setOnClickListener {
            button_bill_info_submit.errorButton()
            // Both fields are read when the button is clicked, and a null payUrl is sent as "".
            billInfoSubject.onNext(BillInfo(editText_bill_info_bill_id.text.toString(), editText_bill_info_pay_id.text.toString(), payUrl
                    ?: ""))
        }
        // These must be assigned here before anything reads billIdInput or payIdInput, because
        // those getters apply !! and throw while the fields are still null.
        billIdTextChanges = textChangeEvents(editText_bill_info_bill_id).map { it.text().toString() }
        payIdTextChanges = textChangeEvents(editText_bill_info_pay_id).map { it.text().toString() }
        billIdFocusChanges = focusChanges(editText_bill_info_bill_id).map { it }
        payIdFocusChanges = focusChanges(editText_bill_info_pay_id).map { it }
        // throttleFirst passes the first tap and drops the others for one second; taps at 0 ms,
        // 400 ms and 1200 ms let through 0 and 1200.
        inquiryClicks = clicks(button_bill_inquiry).throttleFirst(1, TimeUnit.SECONDS)
        // An inquiry sends only the bill id with an empty pay id, on the same subject the submit
        // button uses.
        inquiryClicks.map { BillInfo(editText_bill_info_bill_id.text.toString(), "", payUrl.orEmpty()) }.subscribe(billInfoSubject)

        editText_bill_info_bill_id.setPasteCallback { billIdInputSubject.onNext(it) }
        button_bill_info_submit.setBackgroundTint(ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!)
        textInputLayout_bill_info_pay_id.hint = getString(R.string.pay_id_optional)
        // The intro text embeds the "title" argument, and the bold bill-id phrase is passed as the
        // segment to highlight.
        text_view_bill_info_1.setTextView(getString(R.string.enter_subscription_code, getString(R.string.bill_id_bold), arguments?.getString("title")), listOf(getString(R.string.bill_id_bold)))
        setupRecommendationList()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
        lifecycle.removeObserver(permissionPresenter)
    }

    /**
     * Emits "consumed" after navigating, so getConsumedPermissions subscribers learn the camera
     * request has been handled.
     */
    override fun openBarcodeReader(permissionName: String) {
        navigateTo(R.id.action_to_barcode_reader)
        cameraCheck.onNext("consumed")
    }

    /**
     * Only the positive button continues the flow, by emitting "showDialog"; the negative button
     * emits nothing.
     */
    override fun showPermissionRationale(permissionName: String) {
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        val dialogView = MaterialDialog.Builder(requireContext())
                .typeface(typeface, typeface)
                .title(R.string.permission_camera)
                .positiveText(R.string.permission_button_positive)
                .onPositive { _, _ -> cameraCheck.onNext("showDialog") }
                .onNegative { _, _ -> }
                .negativeText(R.string.permission_button_negative)
                .negativeColor(ContextCompat.getColor(requireContext(), R.color.warm_grey_two))
                .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
                .customView(R.layout.dialog_permission, false)
                .show()
                .customView!!
        // Camera gets the bill-specific text, and any other permission name gets the gallery
        // description.
        val description = if (permissionName == Manifest.permission.CAMERA) getString(R.string.permission_camera_description_bill) else getString(R.string.permission_gallery_description)
        val textViewDescription = dialogView.findViewById(R.id.textView_dialog_description) as TextView
        textViewDescription.text = description
        val imageViewIcon = dialogView.findViewById(R.id.imageView_dialog_icon) as LottieAnimationView
        imageViewIcon.setAnimation(getString(R.string.lottie_barcode))
    }

    /**
     * Offers to open the app settings, and emits "consumed" as soon as the dialog is shown,
     * whichever button the user later taps.
     */
    override fun showPermissionDenied(permissionName: String) {
        val permissionLayout = this@FragmentBillInfoWithBillId.layoutInflater.inflate(R.layout.layout_permission, null)
        val textViewPermissionDesc = permissionLayout.findViewById(R.id.textView_permission_desc) as TextView
        textViewPermissionDesc.text = getString(R.string.permission_desc_contacts_setting, getString(R.string.camera), getString(R.string.camera))
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        val dialogView = MaterialDialog.Builder(requireContext())
                .typeface(typeface, typeface)
                .title(R.string.permission_camera)
                .positiveText(R.string.permission_button_setting)
                .onPositive { _, _ ->
                    context?.openAppSettings()
                }
                .onNegative { _, _ -> }
                .negativeText(R.string.permission_button_negative)
                .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
                .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
                .customView(R.layout.dialog_permission, false)
                .show()
                .customView!!
        val textViewTitle = dialogView.findViewById(R.id.textView_dialog_description) as TextView
        textViewTitle.text = getString(R.string.permission_camera_description_always_denied)
        val imageViewIcon = dialogView.findViewById(R.id.imageView_dialog_icon) as LottieAnimationView
        imageViewIcon.setAnimation(getString(R.string.lottie_barcode))
        cameraCheck.onNext("consumed")
    }

    /**
     * The "open" token is what getOpenCameraPermissions passes downstream, mapped to the camera
     * permission.
     */
    override fun openCamera() {
        cameraCheck.onNext("open")
    }

    /**
     * Every resume emits on resumeSubject and observes the session results again.
     */
    override fun onResume() {
        super.onResume()
        resumeSubject.onNext(Unit)
        resultHandler.results().flow().observeResults(this) {
            if (it.key == "key_barcode_scanner") {
                onBarcodeResult(it)
                // Removing the entry after handling keeps the same scan from being applied again
                // on a later resume.
                resultHandler.remove("key_barcode_scanner")
            }
        }
    }

    /**
     * Only a NavModelBarcodeResult in CODE_128 format with non-null text is used; other values,
     * formats and null text are ignored. The first element of BarcodeParser.parse becomes the bill
     * id.
     */
    private fun onBarcodeResult(result: ResultEvent) {
        val barcodeResult = result.value as? NavModelBarcodeResult
        if (barcodeResult != null && barcodeResult.format == NavModelBarcodeFormat.CODE_128) {
            barcodeResult.text?.let {
                editText_bill_info_bill_id.setText(BarcodeParser.parse(it).first)
            }
        }
    }

    /**
     * Each domain item is wrapped with the image loader and two callbacks; the whole list is
     * replaced, then fully redrawn by notifyDataSetChanged.
     */
    override fun showRecommendations(recommendatios: List<RecommendationsItemDomain>) {
        adapterRecommendation.updateItems(recommendatios.map {
            RecommendationItem(
                    it,
                    recommendationDependency,
                    { title, subTitle, value, type, payMethods ->
                        recommendationSelected.onNext(it)
                        // After emitting the selection, the callback returns a NavigateBillInfo
                        // whose last flag is true.
                        NavigateBillInfo(title, subTitle, value, type, payMethods, true)
                    },
                    {
                        val fragment = FragmentBottomSheetBillRecommendation.newInstance(it)
                        // The bottom sheet targets this fragment with request code 512 and is
                        // shown with an empty tag.
                        fragment.setTargetFragment(this@FragmentBillInfoWithBillId, 512)
                        fragment.show(parentFragmentManager, "")
                    })
        })
        adapterRecommendation.notifyDataSetChanged()
    }

    /**
     * Must run before showRecommendations, because adapterRecommendation is lateinit and reading
     * it earlier throws.
     */
    private fun setupRecommendationList() {
        adapterRecommendation = ReceiptAdapter()
        recyclerView_recommendation.layoutManager = LinearLayoutManager(context)
        recyclerView_recommendation.adapter = adapterRecommendation
    }

    /**
     * The shimmer placeholder and the list are always shown one at a time: one is VISIBLE while
     * the other is GONE.
     */
    override fun setListLoading(visible: Boolean) {
        if (visible) {
            shimmer_view_recommendation.visibility = View.VISIBLE
            recyclerView_recommendation.visibility = View.GONE
        } else {
            shimmer_view_recommendation.visibility = View.GONE
            recyclerView_recommendation.visibility = View.VISIBLE
        }
    }

    override val recommendationSelected: PublishSubject<RecommendationsItemDomain> = PublishSubject.create()
    override var inquiryClicks: Observable<Any> = PublishSubject.create()
    /**
     * Receives bill info from the submit button, the throttled inquiry clicks and
     * onSubCodeReceived.
     */
    override val billInfoSubject: PublishSubject<BillInfo> = PublishSubject.create()

    // Assigned in onViewCreated; reading them earlier fails
    private var billIdTextChanges: Observable<String>? = null
    private var payIdTextChanges: Observable<String>? = null
    /**
     * Until onViewCreated replaces them, these placeholders never emit, so a subscriber that reads
     * billIdFocus earlier keeps a silent stream.
     */
    private var billIdFocusChanges: Observable<Boolean> = PublishSubject.create()
    private var payIdFocusChanges: Observable<Boolean> = PublishSubject.create()
    /**
     * The getter reads the field on every access, so the result depends on whether onViewCreated
     * has run yet.
     */
    override val billIdInput: Observable<String>
        get() = billIdTextChanges!!
    override val payIdInput: Observable<String>
        get() = payIdTextChanges!!
    override val billIdFocus: Observable<Boolean>
        get() = billIdFocusChanges
    override val payIdFocus: Observable<Boolean>
        get() = payIdFocusChanges

    override fun showBillIdHelper(visible: Boolean) {
        if (visible) {
            textInputLayout_bill_info_bill_id.helperText = getString(R.string.hint_bill_id)
        } else {
            textInputLayout_bill_info_bill_id.helperText = " "
        }
    }

    override fun showPayIdHelper(visible: Boolean) {
        if (visible) {
            textInputLayout_bill_info_pay_id.helperText = getString(R.string.hint_pay_id)
        } else {
            textInputLayout_bill_info_pay_id.helperText = " "
        }
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        button_bill_info_submit.isEnabled = enabled
    }

    /**
     * All three permission streams share cameraCheck; each keeps one token and maps it to the
     * camera permission name, so subscribers receive the permission rather than the token.
     */
    override fun getOpenCameraPermissions(): Observable<String> {
        return cameraCheck
                .filter { it == "open" }
                .map { Manifest.permission.CAMERA }
    }

    override fun getShowDialogPermissions(): Observable<String> {
        return cameraCheck
                .filter { it == "showDialog" }
                .map { Manifest.permission.CAMERA }
    }

    override fun getConsumedPermissions(): Observable<String> {
        return cameraCheck
                .filter { it == "consumed" }
                .map { Manifest.permission.CAMERA }
    }

    override fun showLoading(visible: Boolean) {
        button_bill_info_submit.setLoading(visible)
    }

    /**
     * Missing amount, fee and creation date become 0, missing lists become empty and missing
     * strings become "". billType is qualified with the fragment so the fragment's type is used.
     * With a preset bill id, the back stack is popped to fragment_select_bill, which stays on the
     * stack.
     */
    override fun navigateToConfirm(info: TermDomain) {
        navigateTo(R.id.action_bill_info_to_confirm, bundleOf("info" to info.run { ResponseBillView(amount
                ?: 0, imageId, feeCharge
                ?: 0, "", billId ?: "", name ?: "", trackingCode, payId, this@FragmentBillInfoWithBillId.billType.type, creationDate
                ?: 0L, expirationDate, colorRange
                ?: emptyList(), "", confirmNote, NavModelBillWarning(billWarningDomain?.title, billWarningDomain?.description), NavModelBillAlarmBox(billAlarmBoxDomain?.ImageId, billAlarmBoxDomain?.backgroundColor, billAlarmBoxDomain?.borderColor, billAlarmBoxDomain?.description)) }
                                                , "payUrl" to payUrl), if (billId.isNotEmpty()) NavOptions.Builder().setPopUpTo(R.id.fragment_select_bill, false).build() else null)
    }

    /**
     * Besides the flag, the inquiry button is removed from the layout (GONE) when hidden, not just
     * made invisible.
     */
    override fun setInquiryVisible(visiblility: Boolean) {
        inquiryVisible = visiblility
        button_bill_inquiry.visibility = if (visiblility) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The bundle keys must match the ones onCreate, the presenter's lazy setup and
         * onViewCreated read back: "type", "billId", "title", "billConfirmDescription" and
         * "payUrl".
         */
        fun newInstance(type: BillType, billId: String, title: String?, note: NavigateBillConfirmNote?, payUrl: String?): FragmentBillInfoWithBillId {
            val fragment = FragmentBillInfoWithBillId()
            val bundle = Bundle()
            bundle.putInt("type", type.type)
            bundle.putString("billId", billId)
            bundle.putString("title", title)
            bundle.putParcelable("billConfirmDescription", note)
            bundle.putString("payUrl", payUrl)
            fragment.arguments = bundle
            return fragment
        }
    }
}
