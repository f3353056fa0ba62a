/*
 * Collects the cheque guarantee data (IBAN, cheque ID and a relative's national code) and exposes
 * user input, clicks and results from other screens as Rx streams through ViewChequeData. Calls
 * back into this view bind data, toggle the submit button, navigate and show dialogs. The
 * presenters observe the fragment lifecycle from onCreate to onDestroy. The lateinit input streams
 * exist only after onViewCreated, so subscribing earlier throws. The PublishSubjects are the
 * shared state. The cameraCheck subject carries string tokens that drive the camera permission
 * flow. Results from the relatives sheet and the barcode scanner arrive through Store events
 * collected in onResume.
 */
package com.prisalin.app.android.ui.credit.cheque.data

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.common.util.extension.openAppSettings
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.cheque.detail.save.RequestSaveChequeDetailDomain
import com.prisalin.app.android.domain.model.iban.ResponseIbanProfileDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.app.android.ui.topUp.ViewPermission
import com.prisalin.common.base.Store
import com.prisalin.common.base.collectEvents
import com.prisalin.common.bindingAdapters.bindBackgroundTint
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.design_system.tools.toColorStateList
import com.prisalin.navigation.model.barcode.NavModelBarcodeResult
import com.prisalin.navigation.model.credit.NavModelChequeRelationData
import com.prisalin.navigation.model.credit.NavModelChequeStateFlow
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail
import com.prisalin.navigation.model.credit.NavModelCreditChequeRelations
import com.prisalin.navigation.model.credit.NavModelRelationItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class FragmentChequeData : FragmentBase(), ViewChequeData, ViewPermission {

    /**
     * Resolved lazily through Koin on first access, which happens in onCreate when it is
     * registered as a lifecycle observer.
     */
    private val presenter by inject<PresenterChequeData>()
    /**
     * Shared key/value store through which other screens hand results back. It is read and cleared
     * in onResume.
     */
    private val dataStore by inject<Store>()
    private val args by navArgs<ChequeDataArgs>()
    /**
     * The qualifier selects the camera-permission binding of PresenterPermission rather than any
     * other registered instance.
     */
    private val permissionPresenter by inject<PresenterPermission>(named("permissionCameraProvider"))
    /**
     * Hot subjects with no replay, so an emission made before anyone subscribes is lost.
     */
    override val retryClicks: PublishSubject<Unit> = PublishSubject.create()
    override val retryRequests: PublishSubject<Unit> = PublishSubject.create()
    override val relativesClicks: PublishSubject<Unit> = PublishSubject.create()
    override val confirmClicks: PublishSubject<Unit> = PublishSubject.create()
    override val detailsClicks: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Assigned in onViewCreated from the IBAN field. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var iban: Observable<String>
    override lateinit var chequeId: Observable<String>
    override lateinit var relativeNationalCode: Observable<String>
    /**
     * Emitted by openChequeDetail together with stateFlowEvents, and exposed through
     * getChequeDetailEvents.
     */
    private val chequeDetailEvents: PublishSubject<NavModelCreditChequeDetail> = PublishSubject.create()
    private val stateFlowEvents: PublishSubject<NavModelChequeStateFlow> = PublishSubject.create()
    private val relativeSelections: PublishSubject<String> = PublishSubject.create()
    private val barcodeResults: PublishSubject<String> = PublishSubject.create()
    private val ibanSelections: PublishSubject<String> = PublishSubject.create()
    private val ibanWarningDismissals: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Fed by saveChequeDetail, so a save request goes back out as a stream through
     * getSaveRequests.
     */
    private val saveRequests: PublishSubject<RequestSaveChequeDetailDomain> = PublishSubject.create()
    /**
     * Assigned in onViewCreated from clicks on the confirm button, with each click mapped to Unit.
     */
    override lateinit var submitClicked: Observable<Unit>

    // Carries the camera permission flow steps: "open", "showDialog" and "consumed"
    private val cameraCheck: PublishSubject<String> = PublishSubject.create()


    /**
     * The presenters are observers of the fragment lifecycle, not the view lifecycle, so they
     * outlive each onDestroyView until onDestroy removes them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(permissionPresenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cheque_data, container, false)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        lifecycle.removeObserver(permissionPresenter)
        super.onDestroy()
    }

    /**
     * Both branches yield white: the resource colour while attached, and Color.WHITE when the
     * context is null.
     */
    override val statusBarColor: Int
        get() {
            context?.let {
                return ContextCompat.getColor(it, android.R.color.white)
            } ?: return Color.WHITE
        }

    override fun getIbanSelections(): PublishSubject<String> = ibanSelections

    override fun getIbanWarningDismissals(): PublishSubject<Unit> = ibanWarningDismissals

    /**
     * The dialog is shown only while attached. Accepting emits Unit on ibanWarningDismissals, and
     * cancelling does nothing.
     */
    override fun ibanWarning(scannedIban: String, iban: String) {
        context?.let {
            ChequeDialog.showIbanWarning(
                    context = it,
                    acceptListener = {
                        ibanWarningDismissals.onNext(Unit)
                    },
                    cancelListener = {}
            )
        }
    }

    /**
     * Emits CAMERA whenever the toolbar scan button pushes "open" into cameraCheck.
     */
    override fun getCameraCheckOpen(): Observable<String> =
            cameraCheck.
                    filter { it == "open" }.
                    map {
                        Manifest.permission.CAMERA
                    }

    /**
     * Emits CAMERA for every "consumed" token, which both permission dialogs push right after
     * showing and onPermissionConsumed also pushes.
     */
    override fun getCameraCheckPermission(): Observable<String> =
            cameraCheck.
                    filter { it == "consumed" }.
                    map {
                        Manifest.permission.CAMERA
                    }

    /**
     * Emits CAMERA only when the user taps the positive button of the camera permission dialog.
     */
    override fun getCameraCheckDialog(): Observable<String> =
            cameraCheck.
                    filter { it == "showDialog" }.
                    map {
                        Manifest.permission.CAMERA
                    }

    override fun onIbanProfileLoaded(ibanProfile: ResponseIbanProfileDomain, chequeData: ChequeDataModel) {
    }

    /**
     * A scanned IBAN travels on the same stream as a manual IBAN selection.
     */
    override fun onIbanScanned(iban: String) = ibanSelections.onNext(iban)

    /**
     * Emits the same Unit as accepting the IBAN warning. The iban argument is not forwarded.
     */
    override fun onIbanSubmitted(iban: String) = ibanWarningDismissals.onNext(Unit)

    /**
     * Pushes "consumed" first and then a details click, so a subscriber to both sees the
     * permission event before the click.
     */
    override fun onPermissionConsumed(permissionName: String) {
        cameraCheck.onNext("consumed")
        detailsClicks.onNext(Unit)
    }

    /**
     * Emits nothing when the navigation args hold no cheque detail. Otherwise the detail goes out
     * before the state flow from args.
     */
    override fun openChequeDetail() {
        args.chequeDetail?.let { data ->
            chequeDetailEvents.onNext(data)
            stateFlowEvents.onNext(args.chequeSteteFlow)
        }
    }

    override fun navigateToDetail(param: NavModelCreditChequeDetail) {
        navigateTo(FragmentChequeDataDirections.actionFragmentChequeDataToFragmentChequeDetail(param))
    }

    override fun getChequeDetailEvents(): PublishSubject<NavModelCreditChequeDetail> = chequeDetailEvents

    override fun getStateFlowEvents(): PublishSubject<NavModelChequeStateFlow> = stateFlowEvents

    override fun navigateToScan() {
        navigateTo(FragmentChequeDataDirections.actionFragmentChequeDataToFragmentBarcodeScanner())
    }

    override fun getRelativeSelections(): PublishSubject<String> = relativeSelections

    /**
     * Wraps the list unchanged into NavModelCreditChequeRelations for the relatives destination.
     */
    override fun navigateToRelatives(relative: List<NavModelRelationItem>) {
        navigateTo(FragmentChequeDataDirections.actionFragmentChequeDataToContainerRelatives(NavModelCreditChequeRelations(relative)))
    }

    /**
     * Navigation is silently skipped when args carry no cheque detail, because that action needs
     * the detail as its first argument.
     */
    override fun navigateToRelation(navModelChequeRelationData: NavModelChequeRelationData) {
        args.chequeDetail?.let {
            navigateTo(FragmentChequeDataDirections.actionFragmentChequeDataToFragmentRelation(it, navModelChequeRelationData))
        }
    }

    override fun saveChequeDetail(requestDetails: RequestSaveChequeDetailDomain) = saveRequests.onNext(requestDetails)

    override fun getSaveRequests(): PublishSubject<RequestSaveChequeDetailDomain> = saveRequests

    override fun showQrScanError() {
        showError(getString(R.string.cheque_qr_scan_error))
    }

    /**
     * requireView throws if this is called while no view exists, for example before onCreateView
     * or after onDestroyView. The same holds for setButtonLoading and bindChequeData.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_confirm_and_continue).isEnabled = enabled
    }

    override fun setButtonLoading(loading: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_confirm_and_continue).setLoading(loading)
    }

    /**
     * An empty IBAN leaves the field untouched, so text the user already typed is kept. The cheque
     * ID is always overwritten. The relative fields change only when some relation is marked
     * selected. Each setText fires the field's text watchers, so the input streams emit the bound
     * values and any field error is cleared.
     */
    override fun bindChequeData(chequeData: ChequeDataModel, enabled: Boolean) {
        chequeData.iban.takeIf { it.isNotEmpty() }?.let {
            requireView().findViewById<EditTextWithClear>(R.id.editText_cheque_data_iban).setText(it)
        }
        requireView().findViewById<EditTextWithClear>(R.id.editText_cheque_data_cheque_id).setText(chequeData.chequeId)
        chequeData.relations?.find { it.selected }?.let {
            requireView().findViewById<EditTextWithClear>(R.id.editText_cheque_data_relative).setText(it.relatonName)
            // Type "0" hides and empties the national code field. For example, a selected relation
            // of type "2" shows the field filled with chequeData.relativeNationalCode.
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_relative_national_code).visibility = if (it.type == "0") View.GONE else View.VISIBLE
            requireView().findViewById<EditTextWithClear>(R.id.editText_cheque_data_relative_national_code).setText(if (it.type == "0") "" else chequeData.relativeNationalCode)
        }

        // A null chequeStateFlow sets the description to null, which leaves the TextView empty.
        requireView().findViewById<TextView>(R.id.textView_cheque_desc).text = chequeData.chequeStateFlow?.description
    }

    /**
     * The dialog body text depends on permissionName: CAMERA gets the cheque-data explanation, and
     * any other name gets the gallery description.
     */
    override fun showCameraPermissionDialog(permissionName: String) {
        val font = ResourcesCompat.getFont(Kf(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(Kf()).apply {
            typeface(font, font)
            title(R.string.permission_camera)
            positiveText(R.string.permission_button_positive)
            // Only the positive button continues the flow. Negative just closes the dialog.
            onPositive { _, _ ->
                cameraCheck.onNext("showDialog")
            }
            onNegative { _, _ -> }
            negativeText(R.string.permission_button_negative)
            negativeColor(ContextCompat.getColor(Kf(), R.color.warm_grey_two))
            positiveColor(ContextCompat.getColor(Kf(), R.color.primary_light))
            customView(R.layout.dialog_permission, false)
        }.show().run {
            customView.run {
                findViewById<TextView>(R.id.textView_dialog_description).text =
                        getString(
                                when (permissionName) {
                                    Manifest.permission.CAMERA -> R.string.permission_camera_cheque_data
                                    else -> R.string.permission_gallery_description
                                }
                        )
                findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_barcode))
            }
        }
        // Runs immediately after show(), before the user answers. "consumed" therefore always
        // precedes any "showDialog" from this dialog.
        cameraCheck.onNext("consumed")
    }

    /**
     * Shown when the permission can only be granted from system settings. The positive button
     * opens this app's settings page.
     */
    override fun showSettingsPermissionDialog(permissionName: String) {
        val dialogView = layoutInflater.inflate(R.layout.layout_permission, null)
        dialogView.findViewById<TextView>(R.id.textView_permission_desc)
                .text = getString(R.string.permission_desc_contacts_setting, getString(R.string.camera), getString(R.string.camera))

        val font = ResourcesCompat.getFont(Kf(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(Kf()).apply {
            typeface(font, font)
            title(R.string.permission_camera)
            positiveText(R.string.permission_button_setting)
            // Uses the fragment's context, so nothing happens if the fragment is detached when the
            // button is tapped.
            onPositive { _, _ ->
                this@FragmentChequeData.context?.let { context -> openAppSettings(context) }
            }
            onNegative { _, _ -> }
            negativeText(R.string.permission_button_negative)
            negativeColor(ContextCompat.getColor(Kf(), R.color.black_50))
            positiveColor(ContextCompat.getColor(Kf(), R.color.primary_light))
            customView(R.layout.dialog_permission, false)
        }.show().run {
            customView.run {
                findViewById<TextView>(R.id.textView_dialog_description).text =
                        getString(R.string.permission_camera_description_always_cheque_data)
                findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_barcode))
            }
        }
        // As in the camera dialog, "consumed" is emitted as soon as the dialog appears.
        cameraCheck.onNext("consumed")
    }

    override fun getBarcodeResults(): PublishSubject<String> = barcodeResults

    /**
     * Runs on every return to this screen, including coming back from the relatives sheet, the
     * scanner or the detail screen.
     */
    override fun onResume() {
        super.onResume()
        // Emits on each resume, not only on a user tap.
        confirmClicks.onNext(Unit)
        // Results handed back by the relatives sheet and the barcode scanner
        collectEvents(dataStore.events.flow) {
            when (it.key) {
                "CREDIT_CHEQUE_RELATIVES_BOTTOM_SHEET_ITEM" -> {
                    (it.value as? String)?.let {
                        relativeSelections.onNext(it)
                    }
                    dataStore.remove("CREDIT_CHEQUE_RELATIVES_BOTTOM_SHEET_ITEM")
                }
                "key_barcode_scanner" -> {
                    (it.value as? NavModelBarcodeResult)?.let {
                        barcodeResults.onNext(it.text ?: "")
                    }
                }
            }
        }
        (dataStore.get("KEY_IBAN_ERROR") as? String)?.let {
            // Shows the IBAN error left by another screen once, then deletes it so later resumes
            // do not show it again.
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_iban).error = it
            dataStore.remove("KEY_IBAN_ERROR")
        }
    }

    /**
     * Builds the toolbar, creates the input streams the presenter reads, and adds local
     * validation. Each field gets a focus check that sets an error and a watcher that clears the
     * error on the next edit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleAndToolbar(
            toolbar = view.findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.cheque_upload_guarantee),
            leftDrawableResId = R.drawable.arrow_back,
            leftAction = {
                findNavController().navigateUp()
            },
            contentDescriptionRightButton = "اسکن کد",
            rightDrawableResId = R.drawable.ic_barcode_blue,
            textColor = R.color.blue_500,
            imageButtonColor = R.color.blue_500,
            rightAction = {
                presenter.logEvent("Credit_Act_Stp_CHQ_QR")
                cameraCheck.onNext("open")
            },
            elevation = 0
        )

        val ibanFormat = getString(R.string.IBAN_format)

        val editText = view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_iban).apply {
            val mask = i.h.a.a(ibanFormat, this, null, null)
            addTextChangedListener(mask)
        }
        // Dashes and spaces from the formatting are stripped before emission. For example, "IR12
        // 3456-78" is emitted as "IR12345678".
        val ibanFlowable: Observable<String> = RxTextView.textChangeEvents(
            editText
        ).map {
            it.text().toString()
                    .replace("-", "")
                    .replace(" ", "")
        }.doOnNext {
            (view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_iban) as TextInputLayout).error =
                null
        }
        iban = ibanFlowable
        chequeId = RxTextView.textChangeEvents(
                view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_cheque_id)
        ).map {
            it.text().toString()
        }.doOnNext {
            (view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_cheque_id) as TextInputLayout).error = null
        }

        relativeNationalCode = RxTextView.textChangeEvents(
                view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_relative_national_code)
        ).map {
            it.text().toString()
        }.doOnNext {
            (view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_relative_national_code) as TextInputLayout).error = null
        }


        // Clicks are exposed as a stream. Whether the button can be clicked is controlled by
        // setSubmitEnabled.
        submitClicked = RxView.clicks(view.findViewById<ButtonProgress>(R.id.button_confirm_and_continue)).map { Unit }

        bindBackgroundTint(
                view.findViewById<TextView>(R.id.textView_cheque_desc),
                ContextCompat.getColor(Kf(), R.color.blue_100).toColorStateList(),
                null
        )

        // Tapping the relative field does not edit it. It only signals relativesClicks so the list
        // can be opened.
        view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_relative).setOnClickListener {
            relativesClicks.onNext(Unit)
        }

        // The check runs only when the callback flag is false. An empty field never gets an error.
        view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_cheque_id).setFocusChange {
            if (!it) {
                view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_cheque_id).apply {
                    if (text.toString().isNotEmpty()) {
                        // For example, 15 characters sets the error, while 16 or more leaves the
                        // field clean.
                        if (text.toString().length < 16) {
                            (view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_cheque_id) as TextInputLayout).error = getString(R.string.cheque_id_error)
                        }
                    }
                }
            }
        }

        view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_relative_national_code).setFocusChange {
            if (!it) {
                view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_relative_national_code).apply {
                    if (text.toString().isNotEmpty()) {
                        // A national code shorter than 10 characters gets an error, and this uses
                        // the same cheque_id_error message as the cheque ID field.
                        if (text.toString().length < 10) {
                            (view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_relative_national_code) as TextInputLayout).error = getString(R.string.cheque_id_error)
                        }
                    }
                }
            }
        }

        // Unlike the other two checks, this one does not test the focus flag, so it runs on both
        // gaining and losing focus.
        view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_iban).setFocusChange {
            view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_iban).apply {
                 text?.let {
                     // Formatting characters are removed before counting. For example, "IR12 3456"
                     // counts as 8 characters, which is under 26 and so sets the error.
                     val myString = it.toString().replace(" ", "").replace("-", "")
                     if (myString.isNotEmpty()) {
                        if (myString.length < 26) {
                            (view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_iban) as TextInputLayout).error = getString(R.string.cheque_iban_error)
                        }
                    }
                }
            }
        }


        // Clears the cheque ID error on any edit, independent of whether the Rx stream is
        // subscribed.
        view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_cheque_id).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {

                if ((view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_cheque_id) as TextInputLayout).error != null) {
                    (view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_cheque_id) as TextInputLayout).error = null
                }
            }

        })

        // Clears the IBAN error after any edit, including programmatic setText from
        // bindChequeData.
        view.findViewById<EditTextWithClear>(R.id.editText_cheque_data_iban).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {

                if ((view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_iban) as TextInputLayout).error != null) {
                    (view.findViewById<TextInputLayout>(R.id.textInputLayout_cheque_data_iban) as TextInputLayout).error = null
                }
            }

        })
    }

    /**
     * Retry clicks and retry requests travel on separate subjects, so subscribers can treat them
     * differently.
     */
    override fun onRetry() {
        retryClicks.onNext(Unit)
    }

    override fun onRetryRequested() {
        retryRequests.onNext(Unit)
    }

}
