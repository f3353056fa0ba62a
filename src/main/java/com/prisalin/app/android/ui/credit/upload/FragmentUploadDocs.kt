/*
 * Lists the credit documents passed in the navigation arguments, lets the user take or pick an
 * image for each one, and passes results to an injected presenter through RxJava subjects.
 * bindItems turns the navigation models into ItemUploadDoc rows, choosing each row's state from
 * its step status or a saved preview. Tapping a row stores it as pendingDoc and opens a bottom
 * sheet, and onPermissionChoice turns the chosen index into a first-stage permission code on
 * permissionSubject. The permission callbacks then open the camera or gallery or show dialogs, and
 * onActivityResult saves the picked bitmap into pendingDoc. onResume replays that document on
 * restoreDocStream, and sendPendingDoc pushes it to uploadDocStream.
 */
package com.prisalin.app.android.ui.credit.upload

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.activation.StepCodeDomain
import com.prisalin.app.android.domain.model.credit.upload.NationCardType
import com.prisalin.app.android.domain.model.credit.upload.RequestSubmitCreditUploadDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.design_system.ButtonProgress
import com.prisalin.navigation.model.credit.NavModelUploadDocs
import com.prisalin.navigation.model.credit.NavStepStatus

import adapters.ReceiptAdapter
import ln.ChequeBottomSheet
import com.prisalin.app.android.image.loader.ImageLoader
import permission.ViewPermission
import uploaddocs.ConfigLoadedAction
import uploaddocs.ItemUploadDoc
import uploaddocs.PlateDetailsLoadedAction
import utils.TextSpan
import utils.applySpans
import app.common.util.extension.openAppSettings
import ur.ImageFiles.saveBitmap

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

import java.io.File
import java.io.IOException

/**
 * Acts as the bottom-sheet listener, the config-loaded view and the permission view at once, so
 * presenter callbacks and permission callbacks all land here and write to the same subjects and
 * views.
 */
class FragmentUploadDocs : FragmentBase(), ChequeBottomSheet.Listener, ConfigLoadedAction, ViewPermission {

    /**
     * Copy of the last loading flag sent to the submit button by setLoading.
     */
    private var submitLoading = false

    /**
     * Copy of the last enabled flag sent by setSubmitEnabled. onViewCreated enables the button
     * directly without updating this field.
     */
    private var submitEnabled = false

    /**
     * Copied from args in onCreate. Both its order and its stepTag values drive bindItems.
     */
    private lateinit var data: List<NavModelUploadDocs>

    /**
     * The row the user last tapped. It receives file and previewFile in onActivityResult and stays
     * set until sendPendingDoc clears it.
     */
    private var pendingDoc: PlateDetailsLoadedAction? = null

    private val args: FragmentUploadDocsArgs by navArgs()

    private val imageLoader by inject<ImageLoader>()

    private val presenter by inject<PresenterUploadDocs>()

    private val cameraPermissionPresenter by inject<PresenterPermission>(named("permissionCameraProvider"))

    private val storagePermissionPresenter by inject<PresenterPermission>(named("permissionStorageProvider"))

    /**
     * Each subject below is exposed only through the matching override property, so the presenters
     * see the same instance the fragment writes to.
     */
    private val itemSelectedSubject = PublishSubject.create<NavModelUploadDocs>()

    /**
     * Carries the integer codes declared below. The three permission-name streams each filter
     * their own pair of codes from this one subject.
     */
    private val permissionSubject = PublishSubject.create<Int>()

    private val uploadDocSubject = PublishSubject.create<PlateDetailsLoadedAction>()

    private val restoreDocSubject = PublishSubject.create<PlateDetailsLoadedAction>()

    private val itemsSubject = PublishSubject.create<List<ItemUploadDoc>>()

    private val profileRequestSubject = PublishSubject.create<Unit>()

    private val retrySubject = PublishSubject.create<Unit>()

    private val submitDocSubject = PublishSubject.create<RequestSubmitCreditUploadDomain>()

    private val closeSubject = PublishSubject.create<Unit>()

    /**
     * Defaults that onCreate overwrites from args before any view exists, so the submit request
     * always uses argument values.
     */
    private var creditRequestId = -1

    private var creditRequestCode = ""

    /**
     * Codes come in three pairs of camera and storage. The first pair comes from the bottom-sheet
     * choice, the second from the retry dialog, and cameraCode and storageCode come from grant or
     * denial outcomes.
     */
    private val firstCameraCode = 101

    private val firstStorageCode = 102

    private val cameraCode = 103

    private val storageCode = 104

    private val secondCameraCode = 105

    private val secondStorageCode = 106

    //Presenter callback functions

    override fun setLoading(boolean: Boolean) {
        // Stores the flag first so the field and the button never disagree. requireView() throws
        // if no view is attached.
        submitLoading = boolean
        requireView().findViewById<ButtonProgress>(R.id.button_upload_docs_submit).setLoading(submitLoading)
    }

    override fun showInvalidSize(int: Int) {
        // Fills the single format argument of invalid_size_message with the number supplied by the
        // presenter.
        showError(
            message = String.format(
                getString(R.string.invalid_size_message),
                int
            )
        )
    }

    override fun showUserPhone(user: UserDetailDomain) {
        val text = requireView().findViewById<TextView>(R.id.text_view_upload_docs_title)
        // The formatted text embeds the cell number. The span list then underlines the owner
        // phrase and styles the number itself wherever each string occurs in the text.
        applySpans(
            text,
            String.format(getString(R.string.upload_phone_number_info_credit_format), user.cellNumber),
            listOf(
                TextSpan(getString(R.string.enter_phone_number_owner_italic), UnderlineSpan()),
                TextSpan(user.cellNumber, 1)
            )
        )
    }

    override fun requestClose() {
        // Closing is routed back through closeStream rather than done here, so whoever observes
        // the stream decides what happens.
        closeStream.onNext(Unit)
    }

    override val submitDocStream: PublishSubject<RequestSubmitCreditUploadDomain>
        get() = submitDocSubject

    /**
     * Returns white when the fragment is attached to a context and 0 otherwise.
     */
    override fun getPrimaryColor(): Int =
        context?.let {
            ContextCompat.getColor(
                it, android.R.color.white
            )
        } ?: 0

    override val firstPermissionNames: Observable<String>
        get() = permissionSubject.filter {
            it == firstCameraCode || it == firstStorageCode
        }.map { if (it == firstCameraCode) Manifest.permission.CAMERA else Manifest.permission.READ_EXTERNAL_STORAGE }

    override val secondPermissionNames: Observable<String>
        get() = permissionSubject.filter {
            it == secondCameraCode || it == secondStorageCode
        }.map { if (it == secondCameraCode) Manifest.permission.CAMERA else Manifest.permission.READ_EXTERNAL_STORAGE }

    override val thirdPermissionNames: Observable<String>
        get() = permissionSubject.filter { it == cameraCode || it == storageCode }.map { if (it == cameraCode) Manifest.permission.CAMERA else Manifest.permission.READ_EXTERNAL_STORAGE }

    override val restoreDocStream: PublishSubject<PlateDetailsLoadedAction>
        get() = restoreDocSubject

    override val uploadDocStream: PublishSubject<PlateDetailsLoadedAction>
        get() = uploadDocSubject

    override val itemsStream: PublishSubject<List<ItemUploadDoc>>
        get() = itemsSubject

    override val profileRequestStream: PublishSubject<Unit>
        get() = profileRequestSubject

    override val retryStream: PublishSubject<Unit>
        get() = retrySubject

    /**
     * Not an override. It gives other code access to the same subject as the three permission-name
     * streams.
     */
    val permissionStream: PublishSubject<Int>
        get() = permissionSubject

    override val closeStream: PublishSubject<Unit>
        get() = closeSubject

    override fun onPermissionDenied(permissionName: String) {
        // Shows the explanation dialog first, then emits the plain code for the denied permission.
        // Any name other than CAMERA counts as storage.
        showPermissionDialog(permissionName)
        permissionSubject.onNext(
            if (permissionName == Manifest.permission.CAMERA) {
                cameraCode
            } else {
                storageCode
            }
        )
    }

    private fun showPermissionDialog(permissionName: String) {
        // Both the title and the content use the same font. The dialog is built fresh on each
        // call.
        val type = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext()).typeface(type, type)
            .title(if (permissionName == Manifest.permission.CAMERA) R.string.permission_camera else R.string.permission_gallery)
            .positiveText(R.string.permission_button_positive)
            .onPositive { _, _ ->
                permissionSubject.onNext(if (permissionName == Manifest.permission.CAMERA) secondCameraCode else secondStorageCode)
            }.negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(this@FragmentUploadDocs.requireContext(), R.color.warm_grey_two))
            .positiveColor(ContextCompat.getColor(this@FragmentUploadDocs.requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show().customView!!.apply {
                // customView is non-null here because customView(R.layout.dialog_permission) was
                // set on the builder before show().
                findViewById<TextView>(R.id.textView_dialog_description).apply {
                    text = getString(if (permissionName == Manifest.permission.CAMERA) R.string.permission_camera_description else R.string.permission_gallery_description)
                }
                findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).apply {
                    setAnimation(getString(if (permissionName == Manifest.permission.CAMERA) R.string.lottie_camera else R.string.lottie_storage))
                }
            }
    }

    override fun onPermissionChoice(index: Int) {
        // Maps the bottom-sheet index to a first-stage code. Index 0 gives camera (101) and index
        // 1 gives storage (102); any other index emits nothing.
        if (index == 0) {
            permissionSubject.onNext(firstCameraCode)
        } else if (index == 1) {
            permissionSubject.onNext(firstStorageCode)
        }
    }

    override fun onPermissionRequired(permissionName: String) {
        // Starts the matching picker before emitting, so the plain code follows the launch.
        if (permissionName == Manifest.permission.CAMERA) {
            openCamera()
        } else {
            openGallery()
        }
        permissionSubject.onNext(if (permissionName == Manifest.permission.CAMERA) cameraCode else storageCode)
    }

    override fun showPermissionDenied(permissionName: String) {
        // Inflated on its own; the dialog below uses its own custom layout
        layoutInflater.inflate(R.layout.layout_permission, null)
            .findViewById<TextView>(R.id.textView_permission_desc).text =
            if (permissionName == Manifest.permission.CAMERA) getString(
                R.string.permission_desc_contacts_setting,
                getString(R.string.camera),
                getString(R.string.camera)
            ) else getString(R.string.permission_gallery_description)
        val type = ResourcesCompat.getFont(
            requireContext(),
            R.font.iran_yekan_reqular_mobile_fa_num
        )
        // The positive button sends the user to this app's system settings. It only does so while
        // the fragment still has a context.
        MaterialDialog.Builder(requireContext())
            .typeface(type, type)
            .title(
                if (permissionName == Manifest.permission.CAMERA) R.string.permission_camera else R.string.permission_gallery
            )
            .positiveText(R.string.permission_button_setting)
            .onPositive { _, _ ->
                context?.let {
                    openAppSettings(it)
                }
            }.negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(this@FragmentUploadDocs.requireContext(), R.color.black_50))
            .positiveColor(
                ContextCompat.getColor(
                    this@FragmentUploadDocs.requireContext(),
                    R.color.primary_light
                )
            )
            .customView(
                R.layout.dialog_permission, false
            )
            .show().customView!!.apply {
                findViewById<TextView>(R.id.textView_dialog_description).apply {
                    text =
                        if (permissionName == Manifest.permission.CAMERA) getString(R.string.permission_camera_description_always_denied)
                        else getString(R.string.permission_gallery_description_always_denied)
                }
                findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).apply {
                    setAnimation(getString(if (permissionName == Manifest.permission.CAMERA) R.string.lottie_camera else R.string.lottie_storage))
                }
            }

        // Unlike the other callbacks, this test is on READ_EXTERNAL_STORAGE, so any name other
        // than that permission emits cameraCode.
        permissionSubject.onNext(if (permissionName == Manifest.permission.READ_EXTERNAL_STORAGE) storageCode else cameraCode)
    }

    override fun openRegistrationSteps() {
        // Pops back to the registration-steps destination and keeps it, because inclusive is
        // false.
        findNavController().popBackStack(R.id.fragment_credit_wallet_registration_steps, false)
    }

    //Override functions

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the three addObserver calls in onCreate, so the presenters stop following this
        // lifecycle when the fragment is destroyed.
        lifecycle.removeObserver(presenter)
        lifecycle.removeObserver(cameraPermissionPresenter)
        lifecycle.removeObserver(storagePermissionPresenter)
    }

    override fun onResume() {
        super.onResume()
        // After a picker returns, onActivityResult has already filled pendingDoc, so
        // restoreDocStream gets the row with its saved files.
        pendingDoc?.let { restoreDocStream.onNext(it) }
        // The adapter stays null until bindItems has run. So the profile is requested only while
        // the list has not yet been built, and not on every resume.
        if (requireView().findViewById<RecyclerView>(R.id.recycler_view_upload_docs).adapter == null) {
            profileRequestStream.onNext(Unit)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_upload_docs, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered in onCreate rather than onViewCreated, so they exist once per
        // fragment instance.
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(cameraPermissionPresenter)
        lifecycle.addObserver(storagePermissionPresenter)
        // toList copies the argument array, so bindItems reads a list rather than the array from
        // args.
        data = args.docs.toList()
        creditRequestId = args.creditRequestId
        creditRequestCode = args.creditRequestCode
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.fragment_upload_docs_title),
            navigationIcon = R.drawable.ic_close,
            onNavigationClick = {
                findNavController().navigateUp()
            }
        )
        // Resets the button on every new view: no spinner and enabled. setSubmitEnabled may
        // disable it later.
        with(requireView().findViewById<ButtonProgress>(R.id.button_upload_docs_submit)) {
            setLoading(false)
            isEnabled = true
            setBackgroundTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.progress_button_color_states
                )!!
            )
            setOnClickListener {
                // valueOf needs args.nationCardType to match a NationCardType constant name
                // exactly; otherwise it throws IllegalArgumentException when the button is
                // clicked.
                submitDocSubject.onNext(
                    RequestSubmitCreditUploadDomain(
                        creditRequestId,
                        creditRequestCode,
                        NationCardType.valueOf(args.nationCardType)
                    )
                )
            }
        }
    }

    /**
     * Does nothing when no adapter is attached yet.
     */
    override fun notifyItemsChanged() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_upload_docs).adapter?.notifyDataSetChanged()
    }

    override fun bindItems(savedItems: List<ItemUploadDoc>) {
        // Builds one row per navigation model, in data order. Saved items are matched by stepTag,
        // not by position.
        val items = data.mapIndexed { index, model ->
            val item = savedItems.find { model.stepTag == it.doc.stepTag }
            // Only the matched saved item's preview is carried over; its full file is not.
            val url = item?.doc?.previewFile
            ItemUploadDoc(
                PlateDetailsLoadedAction(
                    model.title,
                    model.description,
                    model.status,
                    model.primary,
                    model.image,
                    model.stepTag,
                    model.thumbnail,
                    when {
                        // Server status wins over local state. A COMPLETED step shows ACCEPT even
                        // if a preview exists; a step with any other status and a saved preview
                        // shows UPLOADED; with no preview it shows SELECT.
                        model.status == NavStepStatus.COMPLETED -> {
                            UploadDocState.ACCEPT
                        }
                        model.status == NavStepStatus.FAILED || model.status == NavStepStatus.OPERATIONAL_REJECT -> {
                            UploadDocState.REJECT
                        }
                        model.status == NavStepStatus.OPERATIONAL_PENDING || model.status == NavStepStatus.OPERATIONAL_ACCEPTANCE -> {
                            UploadDocState.PENDING
                        }
                        url != null -> {
                            UploadDocState.UPLOADED
                        }
                        else -> {
                            UploadDocState.SELECT
                        }
                    },
                    model.fundProviderCode,
                    model.creditId,
                    StepCodeDomain.stepCodeOf(model.stepCode),
                    moreInfo = model.moreInfo,
                    moreInfoText = model.moreInfoText,
                    moreInfoUrl = model.moreInfoUrl,
                    previewFile = url
                ), imageLoader, index == data.size - 1,
                {
                    // stepTag 1 gets the first event name; every other tag gets the second.
                    presenter.trackEvent(
                        if (it.stepTag == 1) {
                            "Credit_Act_Stp_DOC_FNID_BtN"
                        } else {
                            "Credit_Act_Stp_DOC_BNID_BtN"
                        }
                    )
                    // A row that already failed and still holds its file is re-sent straight to
                    // uploadDocStream, skipping the picker.
                    if (it.state == UploadDocState.FAILED && it.file != null) {
                        uploadDocSubject.onNext(it)
                    } else {
                        // pendingDoc is set even when fragmentManager is null and no sheet is
                        // shown.
                        fragmentManager?.let { manager ->
                            ChequeBottomSheet.newInstance(2, this@FragmentUploadDocs)
                                .show(manager, "PROFILE_BOTTOM_SHEET")
                        }
                        pendingDoc = it
                    }
                }, {
                    // The row's moreInfoUrl and moreInfoText go into the web-view bundle, with the
                    // toolbar shown and terms acceptance hidden.
                    navigateTo(
                        id = R.id.action_upload_docs_to_web_view, bundle = bundleOf(
                            "url" to it.moreInfoUrl,
                            "title" to it.moreInfoText,
                            "showToolbar" to true,
                            "showAcceptTac" to false
                        ),
                    )
                }
            )
        }
        // A new adapter replaces any earlier one on each call, so rows are rebuilt from data and
        // savedItems every time.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_upload_docs).adapter = ReceiptAdapter().apply {
            setItems(items)
        }
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_upload_docs).layoutManager =
                LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
        }
        notifyItemsChanged()
        // Presenters get the same row objects the adapter shows, so later changes to a row's
        // fields are seen by both.
        itemsStream.onNext(items)
    }

    private fun openGallery() {
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            // Uses the same media_temp file as openCamera, and onActivityResult reads it back.
            val f = File(context?.filesDir, "media_temp")
            f.createNewFile()
            putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(f)
            )
        }.let { intent ->
            startActivityForResult(intent, 1122)
        }
    }

    private fun openCamera() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // createNewFile creates the file only if it is missing, so the same path is reused on
            // every capture.
            val f = File(context?.filesDir, "media_temp")
            f.createNewFile()
            // The camera app receives a FileProvider content URI whose authority is the package
            // name plus ".provider". The read grant flag goes with the intent.
            putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".provider",
                    f
                )
            )
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.let {
            try {
                // If no app handles the capture intent, the user sees an error and nothing further
                // is emitted.
                startActivityForResult(it, 1122)
            } catch (e: ActivityNotFoundException) {
                showError(message = getString(R.string.no_camera_app_found))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored, so pendingDoc keeps its previous
        // files.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            context?.let {
                val tmp = try {
                    // Prefers the URI returned in the result intent. When it is absent, it falls
                    // back to the media_temp file the camera was told to write to.
                    MediaStore.Images.Media.getBitmap(
                        it.contentResolver,
                        data?.data ?: Uri.fromFile(File(it.filesDir, "media_temp"))
                    )
                } catch (e: IOException) {
                    // A read failure becomes null and returns silently, leaving pendingDoc
                    // unchanged.
                    null
                } ?: return@let
                // The timestamp gives both saved files a shared base name, for example
                // 1700000000000 and 1700000000000-preview.
                val name = System.currentTimeMillis().toString()
                // Each file is assigned only when saveBitmap returns non-null, so the full file
                // and the preview can be updated independently.
                saveBitmap(it, tmp, 70, name)?.let { file ->
                    pendingDoc?.file = file
                }
                saveBitmap(it, tmp, 20, "${name}-preview")?.let { file ->
                    pendingDoc?.previewFile = file
                }
            }
        }
    }

    override fun setSubmitEnabled(boolean: Boolean) {
        submitEnabled = boolean
        // The button's state always follows the stored flag.
        requireView().findViewById<ButtonProgress>(R.id.button_upload_docs_submit).isEnabled = submitEnabled
    }

    override fun sendPendingDoc() {
        // Emits the pending row once and then clears it, so a later onResume no longer replays it
        // on restoreDocStream.
        pendingDoc?.let {
            uploadDocSubject.onNext(it)
            pendingDoc = null
        }
    }

}
