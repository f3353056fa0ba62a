/*
 * Runs the telephone-bill inquiry screen. A phone number can be typed in, restored from the
 * arguments or picked from the contacts app. Each user action is pushed into an RxJava subject or
 * stream that the injected PresenterTelephoneBill and PresenterPermission can subscribe to; both
 * are registered as lifecycle observers. Results come back as calls on the ViewTelephoneBill and
 * ViewPermission methods, which toggle the inquiry button, open the term and permission dialogs,
 * fill the recommendation list and navigate to the confirm screen. Arguments must be set before
 * onCreate, because the presenter's bill type is read from them when it is first resolved there.
 * View-backed methods use requireView, so they only work while the fragment has a view.
 */
package com.prisalin.app.android.ui.bill.telephone

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ReceiptAdapter
import billterms.BottomSheetBillTerms
import billterms.requestCodePickContact
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.NavigateBillInfo
import com.prisalin.app.android.domain.model.Switch
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermType
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.ui.bill.menu.recommendation.FragmentBottomSheetBillRecommendation
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.navigation.model.bill.BillConfirmInfo
import com.prisalin.navigation.model.bill.NavModelBillAlarmBox
import com.prisalin.navigation.model.bill.NavModelBillWarning
import com.prisalin.navigation.model.bill.NavigateBillConfirmNote
import com.prisalin.navigation.model.bill.TermDomainView
import com.prisalin.skeleton.ListShimmerView
import com.prisalin.app.android.image.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import billselection.RecommendationItem
import listeners.DismissListener
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import permission.ViewPermission
import telephonebill.TelephoneInquiryInfo
import telephonebill.ViewTelephoneBill
import com.prisalin.common.extension.hideKeyboard
import app.common.util.extension.openAppSettings
import extensions.setTextView
import util.showMessage
import java.util.concurrent.TimeUnit

/**
 * Acts as the view for both the bill presenter and the contacts-permission presenter, the listener
 * for the term bottom sheet, and the dismiss listener for the recommendation bottom sheet.
 */
class FragmentTelephoneBill : FragmentBase(), ViewTelephoneBill, ViewPermission,
    BottomSheetBillTerms.OnTermSelectedListener, DismissListener {

    /**
     * Koin resolves this image loader lazily on first use. It is handed unchanged to every
     * RecommendationItem built in recommendationsReceived.
     */
    private val billInteractorLazy: ImageLoader by inject()
    // Adapters
    private lateinit var adapterRecommendation: ReceiptAdapter

    //RX Subjects
    private val permissionRequestSubject = PublishSubject.create<String>()
    /**
     * Emits an empty string after the contact picker is launched or after the settings dialog is
     * shown; permissionHandled exposes it.
     */
    private val contactPickSubject = PublishSubject.create<String>()
    /**
     * Carries READ_CONTACTS when the user accepts the rationale dialog;
     * permissionRationaleAccepted exposes it.
     */
    private val permissionSettingsSubject = PublishSubject.create<String>()
    /**
     * Replaced in onViewCreated by the throttled contact-button click stream. Anything that reads
     * this property before then holds the initial subject, which nothing in this class feeds.
     */
    override var enabledSubject: Observable<Boolean> = PublishSubject.create()
    /**
     * Starts as an empty string so subscribers get a value at once; phoneNumberWatcher pushes the
     * full field text after every edit.
     */
    override val inputTextSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    /**
     * Receives the phone number read from a picked contact in onActivityResult; setContactNumber
     * resets it to empty after copying the number into the field.
     */
    override val contactNumberSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    /**
     * Each emission asks for an inquiry: mid-term title, final-term title and phone number. The
     * default and clearInquiry both use three empty fields.
     */
    override val inquiryInfoSubject: BehaviorSubject<TelephoneInquiryInfo> =
        BehaviorSubject.createDefault(TelephoneInquiryInfo("", "", ""))

    /**
     * Puts back the same empty triple the subject started with, so a subscriber that replays the
     * latest value sees no pending inquiry.
     */
    override fun clearInquiry() {
        inquiryInfoSubject.onNext(TelephoneInquiryInfo("", "", ""))
    }


    /**
     * Forwards the term chosen in BottomSheetBillTerms, through onTermSelected.
     */
    override val termSelectedSubject: PublishSubject<TermDomain> = PublishSubject.create()
    /**
     * Fires from a recommendation row's first callback just before that callback returns its
     * NavigateBillInfo.
     */
    override val recommendationSelectedSubject: PublishSubject<RecommendationsItemDomain> =
        PublishSubject.create()
    /**
     * Fires on every onResume, including the first one after creation.
     */
    override val resumeSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Has no initial value. onViewCreated sets it to NOTHING when a number arrived in the
     * arguments and to GET_DATA otherwise; onBottomSheetDismissed sets GET_DATA again.
     */
    override val recommendationStateSubject: BehaviorSubject<GetRecommendationEnum> =
        BehaviorSubject.create()
    /**
     * Phone number taken from the "value" argument in onCreate; empty when the argument is
     * missing.
     */
    var value: String = ""
    /**
     * Parcelable note from the "billConfirmDescription" argument, passed unchanged into
     * BillConfirmInfo; may be null.
     */
    private var billConfirmNote: NavigateBillConfirmNote? = null
    /**
     * Only read in restoreState, where getValue() decides whether a restored number also triggers
     * an inquiry.
     */
    private val midTermFlag = Switch(true, false)

    /**
     * Returns the inquiry button to its idle look (colour states, not loading, disabled) every
     * time a view is created. Then, if a number was passed in, it writes it into the field and may
     * start an inquiry.
     */
    private fun restoreState() {
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_telephone_number_inquiry)
            .setBackgroundTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.progress_button_color_states
                )!!
            )
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_telephone_number_inquiry)
            .setLoading(false)
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_telephone_number_inquiry)
            .isEnabled = false

        // An empty value means nothing to restore, so the method stops after the button reset.
        val savedValue = value.takeIf { it.isNotEmpty() } ?: return
        requireView().findViewById<EditTextWithClear>(R.id.editText_telephone_bill_phone_num).setText(
            savedValue
        )
        // When the flag allows, the restored number is sent straight to inquiryInfoSubject,
        // without waiting for the user to press the button.
        if (midTermFlag.getValue())
            inquiryInfoSubject.onNext(
                TelephoneInquiryInfo(
                    getString(R.string.mid_term_title),
                    getString(R.string.final_term_title),
                    savedValue
                )
            )

    }

    /**
     * Hides the keyboard first, then requests an inquiry for whatever text the field holds, even
     * if it is empty.
     */
    private fun onSubmitClicked(it: View) {
        requireView().findViewById<EditTextWithClear>(R.id.editText_telephone_bill_phone_num).hideKeyboard()
        inquiryInfoSubject.onNext(
            TelephoneInquiryInfo(
                getString(R.string.mid_term_title),
                getString(R.string.final_term_title),
                requireView().findViewById<EditTextWithClear>(R.id.editText_telephone_bill_phone_num).text.toString()
            )
        )
    }

    /**
     * Checks READ_CONTACTS at click time; the argument is not used. The enabledSubject stream maps
     * every throttled click to this result.
     */
    private fun hasContactsPermission(it: Any) =
        ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Creates a new adapter for each view, because onViewCreated calls this each time the view is
     * rebuilt; recommendationsReceived relies on the adapter being set.
     */
    private fun setupRecommendations() {
        adapterRecommendation = ReceiptAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView_telephone_recommended).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_telephone_recommended).adapter =
            adapterRecommendation
    }

    /**
     * Resolved lazily with the bill type read from the "type" argument, or -1 when it is missing.
     * The first access is addObserver in onCreate, so the arguments must already be set by then.
     */
    private val presenter: PresenterTelephoneBill by inject {
        parametersOf(
            BillType.billOf(arguments?.getInt("type") ?: -1)
        )
    }

    /**
     * Resolved by the Koin qualifier "permissionContactProvider"; registered and removed as a
     * lifecycle observer next to the bill presenter.
     */
    private val permissionPresenter: PresenterPermission by inject(named("permissionContactProvider"))

    /**
     * Positive action of the rationale dialog: tells the permission flow, through
     * permissionSettingsSubject, that the user accepted.
     */
    private fun onContactsPermissionConfirmed(dialog: MaterialDialog, action: DialogAction) {
        permissionSettingsSubject.onNext(
            Manifest.permission.READ_CONTACTS
        )
    }

    /**
     * Positive action of the settings dialog; skipped when the fragment is no longer attached to a
     * context.
     */
    private fun onOpenSettingsConfirmed(dialog: MaterialDialog, action: DialogAction) {
        context?.run {
            this.openAppSettings()
        }
    }

    /**
     * Stream of permission names to request; requestContactsPermission feeds it with
     * READ_CONTACTS.
     */
    override fun permissionRequest(): Observable<String> =
        permissionRequestSubject

    /**
     * Only inflates the layout. All view wiring happens in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_telephone_bill, container, false)

    /**
     * Stream of permission names whose rationale the user accepted.
     */
    override fun permissionRationaleAccepted(): Observable<String> = permissionSettingsSubject

    /**
     * Removes both observers that onCreate added, so a destroyed fragment no longer drives its
     * presenters.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
        lifecycle.removeObserver(permissionPresenter)
    }

    /**
     * Copies the chosen term into a parcelable TermDomainView, then wraps it in BillConfirmInfo
     * together with screen labels and the bill-confirm note. Warning and alarm-box models are
     * rebuilt from the domain object, with null fields when those parts are absent.
     */
    override fun navigateToConfirm(it: TermDomain) {
        val termDomainNav = it.run {
            TermDomainView(
                amount,
                imageId,
                colorRange,
                feeCharge,
                billId,
                name,
                termType.termType,
                trackingCode,
                payId,
                type,
                creationDate,
                expirationDate,
                phoneNumber,
                null,
                NavModelBillWarning(
                    billWarningDomain?.title,
                    billWarningDomain?.description
                ),
                NavModelBillAlarmBox(
                    billAlarmBoxDomain?.ImageId,
                    billAlarmBoxDomain?.backgroundColor,
                    billAlarmBoxDomain?.borderColor,
                    billAlarmBoxDomain?.description
                )
            )
        }
        // A null name becomes "" and a null amount becomes 0. A MID_TERM term gets the mid-term
        // title and every other type gets the final-term title. The bill type is always sent as
        // TELEPHONE, and a missing payUrl argument becomes "".
        navigateTo(
            R.id.action_mobile_bill_inquiry_to_confirm, bundleOf(
                "BUNDLE_TERM_DOMAIN" to BillConfirmInfo(
                    it.name ?: "",
                    it.amount?.toInt() ?: 0,
                    getString(R.string.payment_duration),
                    getString(
                        if (it.termType == TermType.MID_TERM) R.string.mid_term_title
                        else R.string.final_term_title
                    ),
                    getString(R.string.telephone_number),
                    it.phoneNumber,
                    termDomainNav,
                    true,
                    billConfirmNote,
                    NavModelBillWarning(
                        it.billWarningDomain?.title,
                        it.billWarningDomain?.description
                    ),
                    NavModelBillAlarmBox(
                        it.billAlarmBoxDomain?.ImageId,
                        it.billAlarmBoxDomain?.backgroundColor,
                        it.billAlarmBoxDomain?.borderColor,
                        it.billAlarmBoxDomain?.description
                    )
                ),
                "type" to BillType.TELEPHONE.type,
                "payUrl" to (arguments?.getString("payUrl") ?: "")
            )
        )
    }

    /**
     * Once READ_CONTACTS is granted, opens the system picker over phone-number rows; the result
     * arrives in onActivityResult under requestCodePickContact.
     */
    override fun onPermissionGranted(permissionName: String) {
        startActivityForResult(
            Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            ), requestCodePickContact
        )
        // Tells the permission flow that the grant has been handled, after the picker has been
        // started.
        contactPickSubject.onNext("")
    }

    /**
     * Called by BottomSheetBillTerms when the user picks one of the two terms.
     */
    override fun onTermSelected(termDomain: TermDomain) {
        termSelectedSubject.onNext(termDomain)
    }

    /**
     * Shows or hides the progress state on the inquiry button.
     */
    override fun showLoading(etManually: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_telephone_number_inquiry)
            .setLoading(
                etManually
            )
    }

    /**
     * Reopening the screen after the recommendation bottom sheet closes asks for the
     * recommendations to be loaded again.
     */
    override fun onBottomSheetDismissed() {
        recommendationStateSubject.onNext(GetRecommendationEnum.GET_DATA)
    }

    /**
     * The resume signal is sent after the superclass has finished its own resume work.
     */
    override fun onResume() {
        super.onResume()
        resumeSubject.onNext(Unit)
    }

    /**
     * Writes the picked number into the field, then resets contactNumberSubject to empty so its
     * replayed latest value no longer holds that number.
     */
    override fun setContactNumber(it: String) {
        requireView()
            .findViewById<EditTextWithClear>(R.id.editText_telephone_bill_phone_num).setText(
                it
            )
        contactNumberSubject.onNext("")
    }

    /**
     * Order matters here. The recommendation state is set before any loading, the adapter exists
     * before results can arrive, and the text watcher is attached before restoreState, so
     * restoreState's setText is reported through phoneNumberWatcher.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recommendationStateSubject.onNext(
            if (value.isNotEmpty()) {
                // A number was supplied by the caller, so no recommendations are requested.
                GetRecommendationEnum.NOTHING
            } else {
                // No number was supplied, so recommendations are requested.
                GetRecommendationEnum.GET_DATA
            }
        )
        // Must run before recommendationsReceived can be called, because that method uses the
        // lateinit adapter.
        setupRecommendations()
        requireView().findViewById<TextView>(R.id.textView_telephone_bill_help_enter_phone_number)
            .also {
                // Fills the help text with the "descriptionTitle" argument, and passes the
                // city-code string as a second entry to setTextView.
                it.setTextView(
                    getString(
                        R.string.enter_telephone_number,
                        arguments?.getString("descriptionTitle")
                    )
                    , listOf(getString(R.string.enter_city_code))
                )
            }

        // The button only starts an inquiry; enabling and the loading state are driven from
        // outside through setInquiryButtonEnabled and showLoading.
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_telephone_number_inquiry)
            .setOnClickListener { onSubmitClicked(it) }

        // Taps on the contact icon within one second collapse into a single emission, and each
        // emission carries whether READ_CONTACTS is currently granted.
        enabledSubject = RxView.clicks(requireView().findViewById<ImageView>(R.id.button_telephone_bill_contact))
            .throttleFirst(1, TimeUnit.SECONDS)
            .map {
                hasContactsPermission(it)
            }

        // From here on, every edit, including programmatic setText calls, is pushed into
        // inputTextSubject.
        requireView().findViewById<EditTextWithClear>(R.id.editText_telephone_bill_phone_num)
            .addTextChangedListener(phoneNumberWatcher)

        // Runs last, once the button listener and the text watcher are both in place.
        restoreState()
    }

    /**
     * Shows a short message when the inquired amount cannot be paid.
     */
    override fun showAmountNotPayable() {
        showMessage(requireContext(), getString(R.string.amount_is_not_payable))
    }

    /**
     * Fills the field and requests an inquiry in one step, without the keyboard hiding that a
     * button press does.
     */
    override fun setPhoneNumberAndInquire(phoneNumber: String) {
        requireView().findViewById<EditTextWithClear>(R.id.editText_telephone_bill_phone_num).setText(
            phoneNumber
        )
        inquiryInfoSubject.onNext(
            TelephoneInquiryInfo(
                getString(R.string.mid_term_title),
                getString(R.string.final_term_title),
                phoneNumber
            )
        )
    }

    /**
     * Needs at least two terms: infos[1] is passed as the first argument and infos[0] as the
     * second, and a shorter list throws IndexOutOfBoundsException. Each term is converted the same
     * way as in navigateToConfirm; the user's pick returns through onTermSelected.
     */
    override fun showTermSelection(infos: List<TermDomain>) {
        BottomSheetBillTerms.newInstance(
            TermDomainView(
                infos[1].amount,
                infos[1].imageId,
                infos[1].colorRange,
                infos[1].feeCharge,
                infos[1].billId,
                infos[1].name,
                infos[1].termType.termType,
                infos[1].trackingCode,
                infos[1].payId,
                infos[1].type,
                infos[1].creationDate,
                infos[1].expirationDate,
                infos[1].phoneNumber,
                null,
                NavModelBillWarning(
                    infos[1].billWarningDomain?.title,
                    infos[1].billWarningDomain?.description
                ),
                NavModelBillAlarmBox(
                    infos[1].billAlarmBoxDomain?.ImageId,
                    infos[1].billAlarmBoxDomain?.backgroundColor,
                    infos[1].billAlarmBoxDomain?.borderColor,
                    infos[1].billAlarmBoxDomain?.description
                )
            ),
            TermDomainView(
                infos[0].amount,
                infos[0].imageId,
                infos[0].colorRange,
                infos[0].feeCharge,
                infos[0].billId,
                infos[0].name,
                infos[0].termType.termType,
                infos[0].trackingCode,
                infos[0].payId,
                infos[0].type,
                infos[0].creationDate,
                infos[0].expirationDate,
                infos[0].phoneNumber,
                null,
                NavModelBillWarning(
                    infos[0].billWarningDomain?.title,
                    infos[0].billWarningDomain?.description
                ),
                NavModelBillAlarmBox(
                    infos[0].billAlarmBoxDomain?.ImageId,
                    infos[0].billAlarmBoxDomain?.backgroundColor,
                    infos[0].billAlarmBoxDomain?.borderColor,
                    infos[0].billAlarmBoxDomain?.description
                )
            )
        )
            .show(childFragmentManager, "BOTTOM_SHEET_MOBILE_BILL")
    }

    /**
     * Starts the permission flow by emitting READ_CONTACTS on permissionRequestSubject.
     */
    override fun requestContactsPermission() {
        permissionRequestSubject.onNext(
            Manifest.permission.READ_CONTACTS
        )
    }

    /**
     * Shown when the permission can only be granted from the system app settings; its positive
     * button opens them through onOpenSettingsConfirmed.
     */
    override fun showPermissionSettings(permissionName: String) {
        val permissionDesc =
            layoutInflater.inflate(
                R.layout.layout_permission,
                null
            ).findViewById<TextView>(R.id.textView_permission_desc)
        // Both format arguments of the settings text are the same "contacts" string.
        permissionDesc.text = getString(
            R.string.permission_desc_contacts_setting,
            getString(R.string.contacts),
            getString(R.string.contacts)
        )
        // Loads the app font from resources; the dialog applies it to both its title and its
        // content.
        val typeface = ResourcesCompat.getFont(
            requireContext(),
            R.font.iran_yekan_reqular_mobile_fa_num
        )
        // customView is read only after show(), so the dialog's own layout is inflated when the
        // description text and Lottie animation are set on it.
        MaterialDialog.Builder(requireContext())
            .typeface(typeface, typeface)
            .title(R.string.permission_contacts)
            .positiveText(R.string.permission_button_setting)
            .onPositive { dialog, action ->
                onOpenSettingsConfirmed(
                    dialog,
                    action
                )
            }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black_50
                )
            )
            .customView(R.layout.dialog_permission, false)
            .show()
            .customView!!.run {
                // Same formatted text as above, placed into the dialog's own description view.
                findViewById<TextView>(R.id.textView_dialog_description).setText(
                    getString(
                        R.string.permission_desc_contacts_setting,
                        getString(R.string.contacts),
                        getString(R.string.contacts)
                    )
                )
                // The Lottie animation name comes from a string resource.
                findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_contacts))
            }
        // Marks the permission request as handled even though no picker was opened.
        contactPickSubject.onNext("")
    }

    /**
     * Shows exactly one of the shimmer placeholder and the list: true shows the shimmer and hides
     * the list, false does the reverse.
     */
    override fun showRecommendationsLoading(isLoading: Boolean) {
        // Loading: show the shimmer, hide the list.
        if (isLoading) {
            requireView().findViewById<ListShimmerView>(R.id.listShimmerView_shimmer_telephone_bill).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView_telephone_recommended).visibility =
                View.GONE
        } else {
            requireView().findViewById<ListShimmerView>(R.id.listShimmerView_shimmer_telephone_bill).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView_telephone_recommended).visibility =
                View.VISIBLE
        }
    }

    /**
     * Handles only a successful result from the contact picker. It queries the returned phone row
     * and emits its NUMBER column on contactNumberSubject; a missing intent, uri, context or
     * cursor leaves the subject untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code, or a cancelled pick, are ignored.
        if (requestCode == requestCodePickContact && resultCode == Activity.RESULT_OK)
            data?.let { intent ->
                context?.run {
                    intent.data?.let { uri ->
                        contentResolver.query(
                            uri,
                            null,
                            null,
                            null,
                            null
                        )
                            ?.use {
                                // The `use` block closes the cursor on every path, including the
                                // early return.
                                it.moveToFirst()
                                // An empty cursor leaves the whole onActivityResult method,
                                // because the lambdas are inline, so nothing is emitted.
                                if (it.count == 0)
                                    return
                                contactNumberSubject.onNext(
                                    it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                )
                            }
                    }
                }

            }
    }

    /**
     * Sets whether the inquiry button can be pressed.
     */
    override fun setInquiryButtonEnabled(enableView: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_telephone_number_inquiry).isEnabled =
            enableView
    }

    /**
     * Explains why contacts access is needed. Accepting it emits READ_CONTACTS on
     * permissionSettingsSubject; the negative button only closes the dialog.
     */
    override fun showPermissionRationale(permissionName: String) {
        val typeface = ResourcesCompat.getFont(
            requireContext(),
            R.font.iran_yekan_reqular_mobile_fa_num
        )

        // Same dialog layout and font as the settings dialog, but with its own positive text, a
        // positive colour, and the plain contacts description.
        MaterialDialog.Builder(requireContext())
            .typeface(typeface, typeface)
            .title(R.string.permission_contacts)
            .positiveText(R.string.permission_button_positive)
            .onPositive { dialog, action ->
                onContactsPermissionConfirmed(
                    dialog,
                    action
                )
            }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black_50
                )
            )
            .positiveColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary_light
                )
            )
            .customView(R.layout.dialog_permission, false)
            .show()
            .customView!!.run {
                findViewById<TextView>(R.id.textView_dialog_description)
                    .setText(getString(R.string.permission_contacts_description))
                findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_contacts))
            }
    }

    /**
     * Wraps each recommendation in a RecommendationItem with the shared image loader and two
     * callbacks. The first callback reports the selected recommendation and returns navigation
     * info; the second opens a detail bottom sheet. Both close over that specific item.
     */
    override fun recommendationsReceived(recommendatios: List<RecommendationsItemDomain>) {
        adapterRecommendation.update(
            recommendatios.map { recommendation: RecommendationsItemDomain ->
                RecommendationItem(
                    recommendation,
                    billInteractorLazy,
                    { title, subTitle, quiry, billType, methods ->
                        recommendationSelectedSubject.onNext(recommendation)
                        // The final true is a fixed flag on the NavigateBillInfo built from the
                        // values the row passes in.
                        NavigateBillInfo(
                            title,
                            subTitle,
                            quiry,
                            billType,
                            methods,
                            true
                        )
                    },
                    { billur ->
                        FragmentBottomSheetBillRecommendation.newInstance(billur).also { dialog ->
                            dialog.setTargetFragment(
                                this,
                                512
                            )
                            // The sheet is shown on the parent fragment manager with this fragment
                            // as its target, so its dismissal can reach onBottomSheetDismissed.
                            dialog.show(parentFragmentManager, "")
                        }
                    }
                )
            }
        )
        // Redraws the whole list after the adapter has received the new items.
        adapterRecommendation.notifyDataSetChanged()
    }

    /**
     * Emits after the picker is launched or the settings dialog is shown.
     */
    override fun permissionHandled(): Observable<String> =
        contactPickSubject

    /**
     * Adding the observers here is the first access to the lazy presenters, so they are created
     * with the arguments already in place. The "value" and "billConfirmDescription" arguments are
     * read into fields before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(permissionPresenter)
        arguments?.getString(
            "value"
        ).let {
            value = it ?: ""
        }
        arguments?.getParcelable<NavigateBillConfirmNote>("billConfirmDescription").also {
            billConfirmNote = it
        }
    }

    /**
     * Builds the fragment together with the argument bundle that onCreate and the presenter
     * injection read.
     */
    companion object Factory {
        fun newInstance(
            type: BillType,
            value: String,
            billConfirmDescription: NavigateBillConfirmNote?,
            descriptionTitle: String,
            payUrl: String?
        ) =
            FragmentTelephoneBill().apply {
                // The keys written here ("type", "value", "descriptionTitle",
                // "billConfirmDescription", "payUrl") must match the ones read in onCreate,
                // onViewCreated, navigateToConfirm and the presenter delegate.
                Bundle().also {
                    it.putInt(
                        "type",
                        type.type
                    )
                    it.putString("value", value)
                    it.putString("descriptionTitle", descriptionTitle)
                    it.putParcelable("billConfirmDescription", billConfirmDescription)
                    // payUrl may be null here; navigateToConfirm reads a missing or null value as
                    // "".
                    it.putString("payUrl", payUrl)
                }.also {
                    arguments = it
                }
            }
    }

    /**
     * Only afterTextChanged does work: it sends the whole current text, so subscribers always see
     * the full number and never a partial change.
     */
    private val phoneNumberWatcher: TextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                inputTextSubject.onNext(s.toString())
            }
        }

}
