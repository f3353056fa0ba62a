/*
 * Lists the cheque documents passed in through navigation arguments, lets the user attach a camera
 * or gallery image to each one, and reports every user action to the injected presenters through
 * Rx subjects exposed by the UploadChequeView overrides. Permission handling runs through one
 * subject of integer request codes, which three observables split by code pair into
 * permission-name streams. The document the user last tapped is kept in pendingUpload.
 * onActivityResult attaches the saved file and preview to it, onResume re-emits it on
 * selectSubject, and uploadPending sends it to retrySubject and clears it. Views are looked up
 * through a per-id cache that is emptied when the view is destroyed.
 */
package com.prisalin.app.android.ui.credit.cheque.upload

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bl.CongestionCarPlateState
import bl.LoadingItem
import bl.PlateItemSelectedEvent
import bl.UploadChequeArgs
import bl.UploadChequeItem
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.activation.StepCodeDomain
import com.prisalin.app.android.domain.model.credit.cheque.ChequeTypeEnumDomain
import com.prisalin.app.android.domain.model.credit.cheque.upload.RequestConfirmUploadChequeDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.design_system.ButtonProgress
import com.prisalin.navigation.model.credit.NavModelCreditChequeDocumentStatus
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import com.prisalin.app.android.image.loader.ImageLoader
import java.io.File
import java.io.IOException
import ln.ChequeBottomSheet
import adapters.ReceiptAdapter
import on.ReceiptItem
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import pn.UploadChequeView
import ur.ImageFiles
import ur.MediaPicker
import store.SessionStore

/**
 * Serves as the view for PresenterUploadCheque, the listener for the options in ChequeBottomSheet,
 * and the source of plate-selection events.
 */
class FragmentUploadCheque : FragmentBase(), UploadChequeView,
    ChequeBottomSheet.Listener, PlateItemSelectedEvent {

    /**
     * Two PresenterPermission instances told apart only by their Koin qualifier; both follow this
     * fragment's lifecycle from onCreate to onDestroy.
     */
    private val cameraPermissionPresenter: PresenterPermission by inject(named("permissionCameraProvider"))
    private val storagePermissionPresenter: PresenterPermission by inject(named("permissionStorageProvider"))
    private val uploadChequePresenter: PresenterUploadCheque by inject()
    /**
     * Emits one confirm request per click on button_confirm; confirmPress exposes it.
     */
    private val confirmSubject = PublishSubject.create<RequestConfirmUploadChequeDomain>()
    private val sessionStore: SessionStore by inject()
    private val chequeDelegate: ImageLoader by inject()
    override val navArgs: UploadChequeArgs by navArgs()
    /**
     * Carries request codes 101 to 106. cameraOrStoragePermissionNames, documentPermissionNames
     * and bottomPermissionNames each keep one pair of codes and map it to a permission name, so a
     * code reaches exactly one of the three streams.
     */
    val permissionRequestSubject = PublishSubject.create<Int>()
    private val retrySubject = PublishSubject.create<CongestionCarPlateState>()
    private val selectSubject = PublishSubject.create<CongestionCarPlateState>()
    private val itemsSubject: PublishSubject<List<ReceiptItem>> =
        PublishSubject.create<List<ReceiptItem>>()
    /**
     * Read only in onConfirmClicked: true sends RELATIVE, false sends INDIVIDUAL.
     */
    override val relativeState = Variable(false)
    private val resumeSubject = PublishSubject.create<Unit>()
    private val adapter by lazy {
        ReceiptAdapter()
    }
    private val sendSubject = PublishSubject.create<Unit>()
    /**
     * Mirrors the enabled and loading states last pushed to button_confirm by setConfirmEnabled
     * and showLoading.
     */
    private var enabled: Boolean = false
    private var loading: Boolean = false
    /**
     * Codes come in camera/storage pairs: 101/102 for bottom-sheet choices, 103/104 for grant and
     * denial outcomes, and 105/106 for re-requests after a rationale.
     */
    private val requestCodeCamera = 101
    private val requestCodeStorage = 102
    private val requestCodeCameraBottom = 103
    private val requestCodeStorageBottom = 104
    private val requestCodeCameraDocument = 105
    private val requestCodeStorageDocument = 106
    /**
     * The item whose image is being picked. It is set when a document is tapped, filled by
     * onActivityResult, re-emitted in onResume and cleared only by uploadPending.
     */
    private var pendingUpload: CongestionCarPlateState? = null

    private fun goBack() {
        findNavController().navigateUp()
    }

    override val selectSubjectOverride: PublishSubject<CongestionCarPlateState> get() = selectSubject
    override fun retrySubject(): PublishSubject<CongestionCarPlateState> = retrySubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding the presenters as lifecycle observers lets them react to lifecycle events. They
        // are removed in onDestroy before super runs, so they stop observing before the fragment
        // finishes tearing down.
        lifecycle.addObserver(uploadChequePresenter)
        lifecycle.addObserver(cameraPermissionPresenter)
        lifecycle.addObserver(storagePermissionPresenter)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(uploadChequePresenter)

        lifecycle.removeObserver(cameraPermissionPresenter)
        lifecycle.removeObserver(storagePermissionPresenter)
        super.onDestroy()
    }

    override fun showItems(items: List<ReceiptItem>) {
        populateList(items)
    }

    /**
     * Builds one UploadChequeItem per document, with a LoadingItem after each, then drops the last
     * entry. Three documents give six entries, minus one, so five. documents must not be empty,
     * because removeAt(size - 1) on an empty list throws.
     */
    override fun initList() {
        val list = ArrayList<ReceiptItem>()
        navArgs.data.documents.forEach {
            list.add(
                UploadChequeItem(
                    CongestionCarPlateState(
                        title = it.title,
                        description = it.description,
                        hint = it.option,
                        id = it.imageId,
                        docType = it.tag,
                        docId = it.docId,
                        status =
                        when (it.status) {
                            // Maps the navigation status to the UI state; any status other than
                            // UPLOADED, ACCEPTED or REJECTED starts as SELECT.
                            NavModelCreditChequeDocumentStatus.UPLOADED -> UploadChequeState.UPLOADED
                            NavModelCreditChequeDocumentStatus.ACCEPTED -> UploadChequeState.ACCEPTED
                            NavModelCreditChequeDocumentStatus.REJECTED -> UploadChequeState.REJECT
                            else -> {
                                UploadChequeState.SELECT
                            }
                        },
                        stepCode = StepCodeDomain.CHEQUE,
                        error = null,
                        preview = null,
                        maxUploadSize = it.option,
                        optional = true
                    ), chequeDelegate
                ) {
                    // Logs an event only for docType 8, 9 or 10; any other value logs nothing.
                    when (it.docType) {
                        8 -> uploadChequePresenter.logEvent("Credit_Act_Stp_CHQ_FR_BtN")
                        9 -> uploadChequePresenter.logEvent("Credit_Act_Stp_CHQ_BK_BtN")
                        10 -> uploadChequePresenter.logEvent("Credit_Act_Stp_CHQ_DOC_BtN")
                    }
                    // A failed item with an error is resent directly through retrySubject without
                    // opening the picker. Any other state opens the bottom sheet and remembers the
                    // item.
                    if (it.status == UploadChequeState.FAILED && it.error != null) {
                        retrySubject.onNext(it)
                    } else {
                        // fragmentManager is nullable, so no sheet is shown when the fragment is
                        // detached, but the item is still stored as pendingUpload.
                        fragmentManager?.let { fm ->
                            ChequeBottomSheet.newInstance(2, this).show(
                                fm,
                                "PROFILE_BOTTOM_SHEET"
                            )
                        }
                        pendingUpload = it

                    }
                }
            )
            list.add(LoadingItem())
        }
        // drop the trailing separator after the last document
        list.removeAt(list.size - 1)
        // Publishes the built list to the presenter's stream and renders it right away.
        itemsSubject.onNext(list)
        showItems(list)
    }

    private var viewCache: MutableMap<Int, View>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_upload_cheque, container, false)
    }

    /**
     * Names for codes 101 and 102, the choices made in the bottom sheet.
     */
    override fun cameraOrStoragePermissionNames(): Observable<String> =
        permissionRequestSubject.filter { isCameraOrStorageRequest(it) }.map { permissionNameForRequest(it) }

    /**
     * Names for codes 105 and 106, emitted when the rationale dialog's positive button is pressed.
     */
    override fun documentPermissionNames(): Observable<String> =
        permissionRequestSubject.filter { isDocumentCameraOrStorageRequest(it) }.map { permissionNameForDocumentRequest(it) }

    /**
     * An activity result is delivered before onResume, so re-emitting pendingUpload here sends the
     * item after onActivityResult has given it a file and preview. Until uploadPending clears it,
     * the item is emitted again on every resume.
     */
    override fun onResume() {
        super.onResume()
        resumeSubject.onNext(Unit)
        pendingUpload?.let {
            selectSubject.onNext(it)
        }
    }

    /**
     * Both the camera and the gallery use request code 1122, which is the only code
     * onActivityResult handles. Afterwards 103 or 104 is emitted; for example, a granted CAMERA
     * leads to 103, and bottomPermissionNames then emits "android.permission.CAMERA".
     */
    override fun onPermissionGranted(permissionName: String) {
        if (permissionName == "android.permission.CAMERA") {
            try {
                MediaPicker.openCamera(this, 1122)
            } catch (e: ActivityNotFoundException) {
                showMessage(getString(R.string.no_camera_app_found))
            }
        } else {
            MediaPicker.openGallery(this, 1122)
        }
        permissionRequestSubject.onNext(
            if (permissionName == "android.permission.CAMERA") requestCodeCameraBottom else requestCodeStorageBottom
        )
    }

    /**
     * Sends the pending item once and clears it, so a second call does nothing and later resumes
     * no longer re-select it.
     */
    override fun uploadPending() {
        pendingUpload?.let {
            retrySubject.onNext(it)
            pendingUpload = null
        }
    }

    override fun requestSend() {
        sendSubject.onNext(Unit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })

        // The right toolbar action sets the result "FragmentUploadChequeResult" with
        // toFirstPosition = true before navigating up; the back action only navigates up.
        setupToolbar(
            toolbar = findCachedView(R.id.toolbar_2) as Toolbar,
            titlePage = getString(R.string.upload_cheque_title),
            subTitlePage = getString(R.string.formatted_number_helper),
            drawableResIdLeftIcon = R.drawable.arrow_back,
            backAction = { goBack() },
            clickListenersRightAction = {
                setFragmentResult(
                    "FragmentUploadChequeResult",
                    bundleOf("toFirstPosition" to true)
                )
                goBack()
            },
            drawableResIdRightAction = R.drawable.ic_warning_blue,
            colorIconRightAction = R.color.blue_500
        )
        (findCachedView(R.id.button_confirm) as ButtonProgress).setText(getString(R.string.confirm_and_continue))
        (findCachedView(R.id.button_confirm) as ButtonProgress).setBackgroundTint(
            ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
        )
        (findCachedView(R.id.button_confirm) as ButtonProgress).setOnClickListener {
            onConfirmClicked(it)
        }
    }

    /**
     * Builds the request from relativeState and the navigation data: the credit id and the fund
     * provider code.
     */
    private fun onConfirmClicked(v: View) {
        confirmSubject.onNext(
            RequestConfirmUploadChequeDomain(
                type = if (relativeState.value) ChequeTypeEnumDomain.RELATIVE else ChequeTypeEnumDomain.INDIVIDUAL,
                creditId = navArgs.data.creditId,
                fundProviderCodeDomain = navArgs.data.fundProviderCode
            )
        )
    }

    /**
     * Option 0 asks for the camera (101) and option 1 for storage (102); any other index does
     * nothing.
     */
    override fun onBottomSheetOption(i: Int) {
        when (i) {
            0 -> permissionRequestSubject.onNext(requestCodeCamera)
            1 -> permissionRequestSubject.onNext(requestCodeStorage)
        }
    }

    /**
     * Sets the adapter and a new vertical layout manager on every call, then replaces all items.
     * Nothing happens while no context is attached.
     */
    fun populateList(items: List<ReceiptItem>) {
        context?.also { ctx ->
            (findCachedView(R.id.recycler_view) as RecyclerView).adapter = adapter
            (findCachedView(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
            adapter.setItems(items)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Stores the flag and forwards it to the confirm button's progress state.
     */
    override fun showLoading(progress: Boolean) {
        loading = progress
        (findCachedView(R.id.button_confirm) as ButtonProgress).setLoading(loading)
    }

    /**
     * Stores the flag and enables or disables the confirm button.
     */
    override fun setConfirmEnabled(isEnabled: Boolean) {
        enabled = isEnabled
        (findCachedView(R.id.button_confirm) as ButtonProgress).isEnabled = enabled
    }

    @SuppressLint("InflateParams")
    override fun showPermissionDenied(permissionName: String) {
        val permission = layoutInflater.inflate(R.layout.layout_permission, null)
        permission.findViewById<TextView>(R.id.textView_permission_desc).setText(
            if (permissionName == "android.permission.CAMERA") {
                getString(
                    R.string.permission_desc_contacts_setting, getString(R.string.camera),
                    getString(R.string.camera)
                )
            } else {
                getString(R.string.permission_gallery_description)
            }
        )

        val dialog = MaterialDialog.Builder(requireContext())
            .typeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.iran_yekan_reqular_mobile_fa_num
                ),
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.iran_yekan_reqular_mobile_fa_num
                )
            )
            .title(if (permissionName == "android.permission.CAMERA") R.string.permission_camera else R.string.permission_gallery)
            .positiveText(R.string.permission_button_setting)
            .onPositive { materialDialog, action -> onSettingsPositive(materialDialog, action) }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show()

        // customView is non-null here because the builder was given dialog_permission.
        dialog.customView!!.findViewById<TextView>(R.id.textView_dialog_description)
            .setText(
                if (permissionName == "android.permission.CAMERA") {
                    getString(R.string.permission_camera_description_always_denied)
                } else {
                    getString(R.string.permission_gallery_description_always_denied)
                }
            )

        dialog.customView!!.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon)
            .setAnimation(
                if (permissionName == "android.permission.CAMERA") {
                    getString(R.string.lottie_camera)
                } else {
                    getString(R.string.lottie_storage)
                }
            )

        // Here the check is for READ_EXTERNAL_STORAGE, so any other name, CAMERA included, maps to
        // 103. The grant and rationale paths check for CAMERA, so there any other name maps to
        // 104.
        permissionRequestSubject.onNext(
            if (permissionName == "android.permission.READ_EXTERNAL_STORAGE") requestCodeStorageBottom else requestCodeCameraBottom
        )
    }

    /**
     * Fills the message template with maxUploadSize from the navigation data, not from the
     * individual document.
     */
    override fun showInvalidSize() {
        val message = String.format(
            getString(R.string.invalid_size_message),
            navArgs.data.maxUploadSize
        )

        showMessage(message)
    }

    /**
     * inclusive = false keeps the registration-steps destination on the back stack and pops
     * everything above it.
     */
    override fun openRegistrationSteps() {
        findNavController().popBackStack(R.id.fragment_credit_wallet_registration_steps, false)
    }

    /**
     * Progress changes have no effect on this screen.
     */
    override fun onProgressChanged(progress: Boolean) {
    }

    override fun refreshAdapter() {
        (findCachedView(R.id.recycler_view) as RecyclerView).adapter?.notifyDataSetChanged()
    }

    /**
     * Shows the explanation dialog and also emits the bottom code, so bottomPermissionNames
     * reports the name at once, before the user answers the dialog.
     */
    override fun onPermissionRationale(permissionName: String) {
        showPermissionRationale(permissionName)
        permissionRequestSubject.onNext(
            if (permissionName == "android.permission.CAMERA") requestCodeCameraBottom else requestCodeStorageBottom
        )
    }

    override fun bottomPermissionNames(): Observable<String> =
        permissionRequestSubject.filter { isBottomCameraOrStorageRequest(it) }.map { permissionNameForBottomRequest(it) }

    /**
     * The following six helpers split the shared request codes into their pairs and map each pair
     * to a permission name. In every pair, any code other than the camera code maps to
     * READ_EXTERNAL_STORAGE.
     */
    private fun isCameraOrStorageRequest(requestCode: Int): Boolean =
        requestCode == requestCodeCamera || requestCode == requestCodeStorage

    private fun permissionNameForRequest(requestCode: Int): String =
        if (requestCode == requestCodeCamera) "android.permission.CAMERA" else "android.permission.READ_EXTERNAL_STORAGE"

    private fun isDocumentCameraOrStorageRequest(requestCode: Int): Boolean =
        requestCode == requestCodeCameraDocument || requestCode == requestCodeStorageDocument

    private fun permissionNameForDocumentRequest(requestCode: Int): String =
        if (requestCode == requestCodeCameraDocument) "android.permission.CAMERA" else "android.permission.READ_EXTERNAL_STORAGE"

    private fun isBottomCameraOrStorageRequest(requestCode: Int): Boolean =
        requestCode == requestCodeCameraBottom || requestCode == requestCodeStorageBottom

    private fun permissionNameForBottomRequest(requestCode: Int): String =
        if (requestCode == requestCodeCameraBottom) "android.permission.CAMERA" else "android.permission.READ_EXTERNAL_STORAGE"

    /**
     * Explains why the permission is needed. Its positive button emits 105 or 106, which feeds
     * documentPermissionNames; the negative button has no handler.
     */
    private fun showPermissionRationale(permissionName: String) {
        val dialog = MaterialDialog.Builder(requireContext())
            .typeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.iran_yekan_reqular_mobile_fa_num
                ),
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.iran_yekan_reqular_mobile_fa_num
                )
            )
            .title(if (permissionName == "android.permission.CAMERA") R.string.permission_camera else R.string.permission_gallery)
            .positiveText(R.string.permission_button_positive)
            .onPositive { materialDialog, action -> onRationalePositive(permissionName, materialDialog, action) }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.warm_grey_two))
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show()

        dialog.customView!!.findViewById<TextView>(R.id.textView_dialog_description)
            .setText(
                if (permissionName == "android.permission.CAMERA") {
                    getString(R.string.permission_camera_description)
                } else {
                    getString(R.string.permission_gallery_description)
                }
            )

        dialog.customView!!.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon)
            .setAnimation(
                if (permissionName == "android.permission.CAMERA") {
                    getString(R.string.lottie_camera)
                } else {
                    getString(R.string.lottie_storage)
                })
    }

    /**
     * Any name other than CAMERA maps to the storage code 106.
     */
    private fun onRationalePositive(permissionName: String, dialog: MaterialDialog, action: DialogAction) {
        permissionRequestSubject.onNext(
            if (permissionName == "android.permission.CAMERA") requestCodeCameraDocument else requestCodeStorageDocument
        )
    }

    private fun onSettingsPositive(dialog: MaterialDialog, action: DialogAction) {
        // Opens the system settings for the app, but only while a context is attached.
        context?.let { ImageFiles.openAppSettings(it) }
    }

    /**
     * The subjects below are the presenter's only way to receive the user's actions from this
     * view.
     */
    override fun confirmPress(): PublishSubject<RequestConfirmUploadChequeDomain> =
        confirmSubject

    override fun sendResume(): PublishSubject<Unit> =
        resumeSubject

    override fun sendPress(): PublishSubject<Unit> = sendSubject

    override fun itemsSubject(): PublishSubject<List<ReceiptItem>> = itemsSubject

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only code 1122 with RESULT_OK; a cancelled camera or gallery pick leaves
        // pendingUpload unchanged.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            context?.let { ctx ->
                // without returned data the camera wrote its picture to the temp file
                val uri = if (data?.data != null) data.data!! else Uri.fromFile(File(ctx.filesDir, "media_temp"))
                // A bitmap that cannot be read ends the handler, and nothing is attached to the
                // item.
                val bitmap = try {
                    MediaStore.Images.Media.getBitmap(ctx.contentResolver, uri)
                } catch (e: IOException) {
                    null
                } ?: return@let
                // The file and the preview share one timestamp name, the preview with a "-preview"
                // suffix. When saveBitmap returns null or pendingUpload is null, the matching
                // field is left unchanged.
                val fileName = System.currentTimeMillis().toString()
                ImageFiles.saveBitmap(ctx, bitmap, 70, fileName)?.let { file ->
                    pendingUpload?.setFile(file)
                }
                ImageFiles.saveBitmap(ctx, bitmap, 20, fileName + "-preview")?.let { file ->
                    pendingUpload?.setPreview(file)
                }
            }
        }
    }

    /**
     * Creates the map on first use and returns a cached view when present. Otherwise it looks the
     * id up in the current view and caches only hits, so a miss, including a call made before the
     * view exists, is looked up again next time.
     */
    fun findCachedView(id: Int): View? {
        var root = viewCache
        if (root == null) {
            root = mutableMapOf<Int, View>()
            viewCache = root
        }
        root[id]?.let { return it }
        return view?.findViewById<View>(id)?.also { root[id] = it }
    }

    /**
     * Emptying the cache after the view is destroyed keeps views from the old hierarchy from being
     * returned once a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        // A cache that was never created stays null and is left as it is.
        viewCache?.clear()
    }
}
