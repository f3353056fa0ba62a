/*
 * Drives a mobile-bill inquiry screen where the user enters or picks a phone number, sees
 * recommendations, chooses a bill term and moves to a confirm screen. User actions are pushed into
 * Rx subjects and exposed through the MobileBillInquiryView getters, while results come back
 * through the view callbacks that show loading, terms, recommendations or navigate onward. Both
 * presenters are lifecycle observers added in onCreate and removed in onDestroy. Arguments must be
 * set, as newInstance does, before onCreate reads them and before the lazily injected presenter is
 * first touched. Contact picking runs through a permission request, then a system picker whose
 * result feeds contactPicked.
 */
package com.prisalin.app.android.ui.bill.mobile

import adapters.ReceiptAdapter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.NavigateBillInfo
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.ResponseMobileBillInquiryDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermType
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.ui.bill.menu.recommendation.FragmentBottomSheetBillRecommendation
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.navigation.model.bill.BillConfirmInfo
import com.prisalin.navigation.model.bill.NavModelBillAlarmBox
import com.prisalin.navigation.model.bill.NavModelBillWarning
import com.prisalin.navigation.model.bill.NavigateBillConfirmNote
import com.prisalin.navigation.model.bill.TermDomainView
import com.prisalin.app.android.image.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import billselection.RecommendationItem
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_mobile_bill.*
import mobilebill.MobileBillInquiryView
import mobilebill.RequestCodes
import billterms.BottomSheetBillTerms
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import permission.PermissionView
import listeners.DismissListener
import util.getColorFromRes
import com.prisalin.common.extension.hideKeyboard
import app.common.util.extension.openAppSettings
import util.showMessage

/**
 * Acts as the view for the inquiry presenter, the permission presenter, the terms bottom sheet
 * callback and the recommendation sheet dismiss callback, so each of those reaches this one
 * fragment.
 */
class FragmentMobileBillInquiry : FragmentBase(), MobileBillInquiryView, PermissionView, BottomSheetBillTerms.OnTermSelectedListener,
        DismissListener {


    /**
     * Passed into every RecommendationItem built in recommendationsReceived, so all rows share one
     * loader.
     */
    private val mobilePayIcon by inject<ImageLoader>()
    /**
     * Resolved lazily on first access, which is addObserver in onCreate, so the "type" argument is
     * read then; with no arguments the int falls back to -1 before BillType.billOf maps it.
     */
    private val presenter by inject<PresenterMobileBillInquiry>(parameters = {
        val typeInt = arguments?.getInt("type") ?: -1
        parametersOf(BillType.billOf(typeInt))
    })
    /**
     * Set from arguments in onCreate and used in onViewCreated to hide the divider.
     */
    private var isItChild = false
    /**
     * Filled from arguments in onCreate; it decides the initial recommendation request and the
     * back stack handling in navigateToConfirm.
     */
    override var cellNumber: String = ""
    private var billConfirmDescription: NavigateBillConfirmNote? = null
    private val permissionPresenter by inject<PresenterPermission>(named("permissionContactProvider"))
    private val payClicked = PublishSubject.create<Unit>()
    /**
     * A BehaviorSubject, so the last picked number is replayed to a subscriber that attaches after
     * onActivityResult has already emitted.
     */
    private val contactPicked = BehaviorSubject.create<String>()
    private val permissionRequested = PublishSubject.create<String>()
    private val permissionRationaleAccepted = PublishSubject.create<String>()
    private val responsePermission = PublishSubject.create<String>()
    private val numberClicked = PublishSubject.create<String>()
    private val termBottomSheetClicked = PublishSubject.create<TermDomain>()
    /**
     * Also a BehaviorSubject, so the request kind emitted in onViewCreated is still delivered to a
     * subscriber that attaches later.
     */
    private val getRecommendation = BehaviorSubject.create<GetRecommendationEnum>()
    private val onClickRecommendation = PublishSubject.create<RecommendationsItemDomain>()
    private val recommendationDismissListener = PublishSubject.create<Unit>()
    private lateinit var adapterRecommendation: ReceiptAdapter
    /**
     * Before onViewCreated, these fields hold empty subjects that nothing in this class feeds; a
     * caller that fetches the getter earlier keeps that stream and never sees the real view events
     * assigned later.
     */
    private var numberEntered: Observable<String> = PublishSubject.create<String>()
    private var userPhoneNumberClicks: Observable<Any> = PublishSubject.create<Any>()
    private var phoneNumberTextChanges: Observable<String> = PublishSubject.create<String>()
    private var contactClicks: Observable<Any> = PublishSubject.create<Any>()

    private fun initRecyclerRecommendation() {
        adapterRecommendation = ReceiptAdapter()
        recycler_mobile_bill_recommendation.layoutManager = LinearLayoutManager(context)
        recycler_mobile_bill_recommendation.adapter = adapterRecommendation
    }

    /**
     * Applies the state-list tint before disabling, so the disabled colour comes from that list;
     * the button stays off until setPayEnabled(true).
     */
    private fun disablePayButton() {
        btn_mobile_bill_pay.setBackgroundTint(ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!)
        btn_mobile_bill_pay.isEnabled = false
    }

    override fun showLoading(loading: Boolean) {
        btn_mobile_bill_pay.setLoading(loading)
    }

    override fun setPayEnabled(enabled: Boolean) {
        btn_mobile_bill_pay.isEnabled = enabled
    }

    /**
     * Falls back to -1 when the fragment has no context.
     */
    override fun getBackgroundRes(): Int = context?.getColorFromRes(android.R.color.white) ?: -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, instanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_mobile_bill, container, false)

    /**
     * Reacts only to the contact-pick request code with RESULT_OK and non-null data; a cancelled
     * pick or another request code leaves every stream untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCodes.contactPick() && resultCode == Activity.RESULT_OK && data != null) {
            context?.let { context ->
                val contactUri = data.data
                // Queries the picked row itself; the picker was opened on the phone content URI,
                // so the row has a Phone.NUMBER column.
                val cursor = contactUri?.let { context.contentResolver.query(it, null, null, null, null) }
                cursor?.moveToFirst()
                // An empty or null cursor emits nothing; otherwise only the first row's number
                // goes to contactPicked.
                if (cursor != null && cursor.count != 0) {
                    val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    contactPicked.onNext(number)
                }
                // Runs whether or not a number was emitted, so the cursor is closed on both paths.
                cursor?.close()
            }
        }
    }

    /**
     * Paired with the addObserver calls in onCreate so the presenters stop getting lifecycle
     * events once the fragment is gone.
     */
    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        lifecycle.removeObserver(permissionPresenter)
        super.onDestroy()
    }

    override fun permissionRequests(): Observable<String> =
            permissionRequested

    override fun rationaleAccepted(): Observable<String> =
            permissionRationaleAccepted

    override fun permissionHandled(): Observable<String> =
            responsePermission

    /**
     * After the grant, opens the system picker restricted to phone numbers; its result comes back
     * in onActivityResult.
     */
    override fun onPermissionGranted(permissionName: String) {
        startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                RequestCodes.contactPick()
        )
        // The empty string carries no data; each of the three permission outcomes (granted, denied
        // permanently, rationale shown) emits one on responsePermission to mark the request as
        // handled.
        responsePermission.onNext("")
    }

    /**
     * Used once the permission can no longer be asked for: the positive button opens this app's
     * settings so the user can grant it there.
     */
    override fun onPermissionDeniedPermanently(permissionName: String) {
        val view = layoutInflater.inflate(R.layout.layout_permission, null)
        val description = view.findViewById<TextView>(R.id.textView_permission_desc)
        description.text = getString(R.string.permission_desc_contacts_setting, getString(R.string.contacts), getString(R.string.contacts))
        val font = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        val dialog = MaterialDialog.Builder(requireContext())
                .typeface(font, font)
                .title(R.string.permission_contacts)
                .positiveText(R.string.permission_button_setting)
                .onPositive { _, _ -> context?.openAppSettings() }
                .negativeText(R.string.permission_button_negative)
                .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
                .customView(R.layout.dialog_permission, false)
                .show()
                .customView!!
        // The dialog's custom view exists only after show(), so its text and animation are set on
        // the view returned from it.
        dialog.findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.permission_desc_contacts_setting, getString(R.string.contacts), getString(R.string.contacts))
        dialog.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_contacts))
        responsePermission.onNext("")

    }

    /**
     * Explains why contacts are needed; tapping positive emits READ_CONTACTS on
     * permissionRationaleAccepted so the request can be made again.
     */
    override fun showPermissionRationale(permissionName: String) {
        val font = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        val dialog = MaterialDialog.Builder(requireContext())
                .typeface(font, font)
                .title(R.string.permission_contacts)
                .positiveText(R.string.permission_button_positive)
                .onPositive { _, _ -> permissionRationaleAccepted.onNext(Manifest.permission.READ_CONTACTS) }
                .negativeText(R.string.permission_button_negative)
                .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
                .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
                .customView(R.layout.dialog_permission, false)
                .show()
                .customView!!
        dialog.findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.permission_contacts_description)
        dialog.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_contacts))
        responsePermission.onNext("")

    }

    /**
     * Starts the permission flow by pushing READ_CONTACTS onto permissionRequested.
     */
    override fun askContactPermission() {
        permissionRequested.onNext(Manifest.permission.READ_CONTACTS)
    }

    override fun showPhoneNumber(phoneNumber: String) {
        editText_mobile_bill_phone_num.setText(phoneNumber)
    }

    override fun onViewCreated(v: View, instanceState: Bundle?) {
        super.onViewCreated(v, instanceState)
        // cellNumber was set in onCreate, which runs first: an empty number asks for
        // recommendations with GET_DATA, a non-empty one emits NOTHING.
        getRecommendation().onNext(if (cellNumber.isNullOrEmpty()) GetRecommendationEnum.GET_DATA else GetRecommendationEnum.NOTHING)
        // The close icon emits on backPressed before navigating up, so subscribers see the event
        // while this destination is still current.
        setupToolbar(
                toolbar_2,
                title = getString(R.string.mobile_bill),
                navigationIcon = R.drawable.close,
                onNavigationClick = {
                    backPressed().onNext(Unit)
                    findNavController().navigateUp()
                }
        )
        view_mobile_bill_divider.visibility = if (isItChild) View.GONE else View.VISIBLE

        // Hides the keyboard, then sends the current text of the number field on numberClicked as
        // the pay action.
        btn_mobile_bill_pay.setOnClickListener {
            editText_mobile_bill_phone_num.hideKeyboard()
            numberClicked().onNext(editText_mobile_bill_phone_num.text.toString())
        }

        userPhoneNumberClicks = RxView.clicks(button_mobile_bill_user_phone_number)
        // throttleFirst passes the first tap and drops the rest for one second, e.g. taps at 0 ms
        // and 400 ms give one event and a tap at 1200 ms gives a second.
        contactClicks = RxView.clicks(button_mobile_bill_call).throttleFirst(1, TimeUnit.SECONDS)
        // Emits the field's text on each change, mapped from the change event to a plain string.
        phoneNumberTextChanges = RxTextView.textChangeEvents(editText_mobile_bill_phone_num).map { it.text().toString() }
        // The pay button starts disabled here on every view creation, before any number is
        // checked.
        disablePayButton()
        initRecyclerRecommendation()
    }

    override fun userPhoneNumberClicked(): Observable<Any> = userPhoneNumberClicks

    /**
     * Callback from BottomSheetBillTerms; the chosen term is forwarded onto
     * termBottomSheetClicked.
     */
    override fun onTermSelected(termDomain: TermDomain) {
        termBottomSheetClicked().onNext(termDomain)
    }

    override fun termBottomSheetClicked(): PublishSubject<TermDomain> = termBottomSheetClicked

    override fun contactPicked(): BehaviorSubject<String> = contactPicked

    /**
     * Builds one TermDomainView for the mid term and one for the final term; either is null when
     * the response lacks it. The warning and alarm box objects are always created, with null
     * fields when the domain part is missing, and billType is always null.
     */
    override fun showTerms(mobileBillInquiry: ResponseMobileBillInquiryDomain) {
        BottomSheetBillTerms.newInstance(mobileBillInquiry.term?.let { term ->
            TermDomainView(
                    term.amount,
                    term.imageId,
                    term.colorRange,
                    term.feeCharge,
                    term.billId,
                    term.name,
                    term.termType.termType,
                    term.trackingCode,
                    term.payId,
                    term.type,
                    term.creationDate,
                    term.expirationDate,
                    phoneNumber = term.phoneNumber,
                    billType = null,
                    navModelBillWarning = NavModelBillWarning(
                            title = term.billWarningDomain?.title,
                            description = term.billWarningDomain?.description
                    ),
                    navModelBillAlarmBox = NavModelBillAlarmBox(
                            imageId = term.billAlarmBoxDomain?.ImageId,
                            backgroundColor = term.billAlarmBoxDomain?.backgroundColor,
                            borderColor = term.billAlarmBoxDomain?.borderColor,
                            description = term.billAlarmBoxDomain?.description
                    )
            )
        },
                mobileBillInquiry.finalTerm?.let { finalTerm ->
                    TermDomainView(
                            finalTerm.amount,
                            finalTerm.imageId,
                            finalTerm.colorRange,
                            finalTerm.feeCharge,
                            finalTerm.billId,
                            finalTerm.name,
                            finalTerm.termType.termType,
                            finalTerm.trackingCode,
                            finalTerm.payId,
                            finalTerm.type,
                            finalTerm.creationDate,
                            finalTerm.expirationDate,
                            phoneNumber = finalTerm.phoneNumber,
                            billType = null,
                            navModelBillWarning = NavModelBillWarning(
                                    title = finalTerm.billWarningDomain?.title,
                                    description = finalTerm.billWarningDomain?.description
                            ),
                            navModelBillAlarmBox = NavModelBillAlarmBox(
                                    imageId = finalTerm.billAlarmBoxDomain?.ImageId,
                                    backgroundColor = finalTerm.billAlarmBoxDomain?.backgroundColor,
                                    borderColor = finalTerm.billAlarmBoxDomain?.borderColor,
                                    description = finalTerm.billAlarmBoxDomain?.description
                            )
                    )
                }).show(childFragmentManager, "BOTTOM_SHEET_MOBILE_BILL")

    }

    /**
     * Swaps the shimmer placeholder and the list so exactly one of them is visible.
     */
    override fun showRecommendationLoading(loading: Boolean) {
        if (loading) {
            shimmer_mobile_bill.visibility = View.VISIBLE
            recycler_mobile_bill_recommendation.visibility = View.GONE
        } else {
            shimmer_mobile_bill.visibility = View.GONE
            recycler_mobile_bill_recommendation.visibility = View.VISIBLE
        }
    }

    override fun numberClicked(): PublishSubject<String> = numberClicked

    override fun getRecommendation(): BehaviorSubject<GetRecommendationEnum> = getRecommendation

    override fun onClickRecommendation(): PublishSubject<RecommendationsItemDomain> = onClickRecommendation

    /**
     * Each item gets two callbacks: the first emits the item on onClickRecommendation and returns
     * a NavigateBillInfo with the last flag true; the second opens the recommendation bottom sheet
     * with this fragment as its target.
     */
    override fun recommendationsReceived(recommendatios: List<RecommendationsItemDomain>) {
        adapterRecommendation.updateItems(recommendatios.map { item ->
            RecommendationItem(item, mobilePayIcon, { title, subTitle, value, type, payMethods ->
                onClickRecommendation().onNext(item)
                NavigateBillInfo(title, subTitle, value, type, payMethods, true)
            })
            {
                val recommendationBottom = FragmentBottomSheetBillRecommendation.newInstance(it)
                recommendationBottom.setTargetFragment(this, 512)
                recommendationBottom.show(parentFragmentManager, "")
            }
        })

        // Forces a full redraw of the list after its items are replaced.
        adapterRecommendation.notifyDataSetChanged()
    }

    override fun phoneNumberChanged(): Observable<String> = phoneNumberTextChanges
    override fun contactButtonClicked(): Observable<Any> = contactClicks

    /**
     * Converts the chosen term into a BillConfirmInfo and opens the confirm screen, passing "type"
     * and "payUrl" through unchanged from this fragment's arguments.
     */
    override fun navigateToConfirm(termDomain: TermDomain) {
        // A missing amount becomes -1 and a missing name an empty string.
        val amount = termDomain.amount ?: -1
        val name = termDomain.name ?: ""
        val duration = getString(R.string.payment_duration)
        // Only MID_TERM selects the mid-term title; every other term type, including the final
        // one, gets the final-term title.
        val types = getString(
                when (termDomain.termType) {
                    TermType.MID_TERM -> R.string.mid_term_title
                    else -> R.string.final_term_title
                }
        )
        val phone = getString(R.string.mobile_number)
        val phoneNumber = termDomain.phoneNumber

        val termTerm = TermDomainView(
                termDomain.amount,
                termDomain.imageId,
                termDomain.colorRange,
                termDomain.feeCharge,
                termDomain.billId,
                termDomain.name,
                termDomain.termType.termType,
                termDomain.trackingCode,
                termDomain.payId,
                termDomain.type,
                termDomain.creationDate,
                termDomain.expirationDate,
                phoneNumber = termDomain.phoneNumber,
                billType = null,
                navModelBillWarning = NavModelBillWarning(
                        title = termDomain.billWarningDomain?.title,
                        description = termDomain.billWarningDomain?.description
                ),
                navModelBillAlarmBox = NavModelBillAlarmBox(
                        imageId = termDomain.billAlarmBoxDomain?.ImageId,
                        backgroundColor = termDomain.billAlarmBoxDomain?.backgroundColor,
                        borderColor = termDomain.billAlarmBoxDomain?.borderColor,
                        description = termDomain.billAlarmBoxDomain?.description
                )
        )

        // When cellNumber is non-empty, the back stack is popped to fragment_select_bill, keeping
        // that screen, so back from confirm returns there; with an empty cellNumber default
        // navigation is used.
        navigateTo(R.id.action_mobile_bill_inquiry_to_confirm,
                bundleOf(
                        "BUNDLE_TERM_DOMAIN" to BillConfirmInfo(
                                name,
                                amount,
                                duration,
                                types,
                                phone,
                                phoneNumber,
                                termTerm,
                                false,
                                billConfirmDescription,
                                NavModelBillWarning(
                                        title = termDomain.billWarningDomain?.title,
                                        description = termDomain.billWarningDomain?.description
                                ),
                                navModelBillAlarmBox = NavModelBillAlarmBox(
                                        imageId = termDomain.billAlarmBoxDomain?.ImageId,
                                        backgroundColor = termDomain.billAlarmBoxDomain?.backgroundColor,
                                        borderColor = termDomain.billAlarmBoxDomain?.borderColor,
                                        description = termDomain.billAlarmBoxDomain?.description
                                )
                        ),
                        "type" to arguments?.getInt("type"),
                        "payUrl" to arguments?.getString("payUrl")
                ), if (cellNumber.isNotEmpty()) NavOptions.Builder().setPopUpTo(R.id.fragment_select_bill, false).build() else null)
    }

    override fun showAmountNotPayable() {
        showMessage(requireContext(), getString(R.string.amount_is_not_payable))
    }

    companion object {
        /**
         * The bundle keys written here must match those read in onCreate, in the presenter parameters
         * and in navigateToConfirm.
         */
        fun newInstance(isItChild: Boolean, cellNumber: String, type: BillType, payUrl: String?, billConfirmDescription: NavigateBillConfirmNote?): FragmentMobileBillInquiry {
            val instance = FragmentMobileBillInquiry()
            val data = Bundle()
            data.putBoolean("isItChild", isItChild)
            data.putString("cellNumber", cellNumber)
            // The enum is stored as its int, which the presenter injection turns back with
            // BillType.billOf.
            data.putInt("type", type.type)
            data.putString("payUrl", payUrl)
            data.putParcelable("billConfirmDescription", billConfirmDescription)
            instance.arguments = data
            return instance
        }
    }

    override fun onCreate(instanceState: Bundle?) {
        super.onCreate(instanceState)
        // Both presenters observe the lifecycle from here on; touching the presenter also triggers
        // its lazy injection with the "type" argument.
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(permissionPresenter)
        // Missing arguments fall back to false, an empty number and a null note.
        isItChild = arguments?.getBoolean("isItChild", false) ?: false
        cellNumber = arguments?.getString("cellNumber", "") ?: ""
        billConfirmDescription = arguments?.getParcelable("billConfirmDescription")
    }

    /**
     * An empty number is ignored; otherwise the field is filled and numberClicked fires as if pay
     * were tapped, but without hiding the keyboard.
     */
    override fun fillPhoneNumber(number: String) {
        if (number.isNotEmpty()) {
            editText_mobile_bill_phone_num.setText(number)
            numberClicked().onNext(number)
        }
    }

    /**
     * Dismissing the recommendation sheet asks for recommendations again by emitting GET_DATA.
     */
    override fun onRecommendationDismissed() {
        getRecommendation().onNext(GetRecommendationEnum.GET_DATA)
    }

    override fun onResume() {
        super.onResume()
        // Emits on every resume, including the first one and returns from other screens, not only
        // after a sheet is dismissed.
        recommendationDismissListener().onNext(Unit)
    }

    override fun recommendationDismissListener(): PublishSubject<Unit> = recommendationDismissListener

}
