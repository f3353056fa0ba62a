/*
 * Runs the screen where the user enters a subscription code for a bill, picks from recommended
 * bills, and moves on to the confirm screen. The fragment is the view for an injected presenter:
 * it hands the presenter Rx subjects for text changes, submits, recommendation picks, resume
 * events and recommendation requests, and the presenter calls back into showLoading,
 * setButtonEnabled, showRecommendations and navigateToBillConfirm. The presenter is added as a
 * lifecycle observer in onCreate and removed in onDestroy. Arguments come from the bundle that
 * newInstance builds, and a prefilled code changes the start-up path: recommendations are not
 * fetched, and the code is submitted as soon as showSubCode runs.
 */
package com.prisalin.app.android.ui.bill.others.subscription

import adapters.ReceiptAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.NavigateBillInfo
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.ui.bill.menu.recommendation.FragmentBottomSheetBillRecommendation
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.navigation.model.bill.NavModelBillAlarmBox
import com.prisalin.navigation.model.bill.NavModelBillWarning
import com.prisalin.navigation.model.bill.NavigateBillConfirmNote
import com.prisalin.navigation.model.bill.ResponseBillView
import com.prisalin.skeleton.ListShimmerView
import com.prisalin.app.android.image.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import listeners.DismissListener
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import billselection.RecommendationItem
import extensions.setTextView
import com.prisalin.common.utils.KeyboardUtils
import views.BillInfoSubscriptionView

class FragmentBillInfoSubscriptionCode : FragmentBase(), BillInfoSubscriptionView, DismissListener {
    private lateinit var adapterRecommendation: ReceiptAdapter
    private val dependencies: ImageLoader by inject()
    /**
     * Koin's inject is lazy, so the presenter is built on first access, in onCreate, once
     * arguments are set. It takes the bill type from the "type" argument, or -1 when there are no
     * arguments.
     */
    private val presenter: PresenterBillInfoSubscriptionCode by inject {
        parametersOf(BillType.billOf(arguments?.getInt("type") ?: -1))
    }

    private var billConfirmNote: NavigateBillConfirmNote? = null
    var payUrl: String? = null
    /**
     * Empty means no prefilled code. A non-empty value skips the initial recommendation fetch, is
     * submitted automatically in showSubCode, and makes confirm navigation pop back to the
     * selection screen.
     */
    var subCode: String = ""
    private var billType: BillType = BillType.UNKNOWN
    var enabled: Boolean = false
        private set
    var loading: Boolean = false
        private set
    private val subCodeSubmits = PublishSubject.create<String>()
    /**
     * Starts as a subject that never emits and is replaced in onViewCreated. subCodeChanges
     * returns whatever stream is held when it is called, so only calls after onViewCreated see
     * real text changes.
     */
    private var subCodeStream: Observable<String?> = PublishSubject.create()
    private var inputStream: Observable<String?> = PublishSubject.create()
    private val recommendationSelected: PublishSubject<RecommendationsItemDomain> = PublishSubject.create()
    private val viewEvents: PublishSubject<Unit> = PublishSubject.create()
    /**
     * A BehaviorSubject keeps the latest request, so a subscriber that joins after onViewCreated
     * still gets the first GET_DATA or NOTHING.
     */
    private val recommendationRequests: BehaviorSubject<GetRecommendationEnum> = BehaviorSubject.create()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_bill_info_subscription_code, container, false)

    override fun onDestroy() {
        // The presenter stops observing before the base teardown runs.
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun showSubCode(subCode: String) {
        // The stored argument code wins over the presenter's value. For example, with argument
        // "123" and presenter value "456", the field shows "123" and "123" is submitted. With an
        // empty argument, "456" is only displayed and nothing is submitted.
        requireView().findViewById<EditTextWithClear>(R.id.framgent_bill_info_sub_code_input).setText(if (this.subCode.isNotEmpty()) this.subCode else subCode)
        if (this.subCode.length > 0) {
            submitSubCode().onNext(this.subCode)
        }
    }

    /**
     * Maps the domain term to the confirm screen's model. Null amounts, fees and dates become 0 or
     * 0L, null strings become "", and a null colour range becomes empty. certFile and ticket are
     * always "", and payUrl is read again from the arguments.
     */
    override fun navigateToBillConfirm(info: TermDomain) {
        navigate(
            R.id.action_bill_info_to_confirm,
            bundleOf(
                "info" to ResponseBillView(
                    amount = info.amount ?: 0,
                    imageId = info.imageId,
                    feeCharge = info.feeCharge ?: 0,
                    certFile = "",
                    billId = info.billId ?: "",
                    name = info.name ?: "",
                    trackingCode = info.trackingCode,
                    payId = info.payId,
                    type = info.type,
                    creationDate = info.creationDate ?: 0L,
                    payExpirationDate = info.expirationDate,
                    colorRange = info.colorRange ?: emptyList(),
                    ticket = "",
                    billConfirmDescription = billConfirmNote,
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
                ),
                "payUrl" to (arguments?.getString("payUrl") ?: "")
            ),
            if (subCode.isNotEmpty()) {
                // For a prefilled code, the back stack is popped up to fragment_select_bill,
                // keeping that destination, so Back from confirm returns to bill selection rather
                // than here.
                NavOptions.Builder().setPopUpTo(R.id.fragment_select_bill, false).build()
            } else {
                null
            }
        )
    }

    override fun requestRecommendations(): BehaviorSubject<GetRecommendationEnum> = recommendationRequests

    /**
     * Each dismissal asks the presenter to load recommendations again.
     */
    override fun notifyDismissed() {
        requestRecommendations().onNext(GetRecommendationEnum.GET_DATA)
    }

    override fun onResume() {
        super.onResume()
        // Emits on every resume, not just the first, so the presenter can refresh each time the
        // screen comes back.
        viewEvents.onNext(Unit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Emitted before the list is set up. The BehaviorSubject holds the value until the
        // presenter subscribes.
        requestRecommendations().onNext(if (subCode.isEmpty()) GetRecommendationEnum.GET_DATA else GetRecommendationEnum.NOTHING)
        setupRecommendationList()
        val btn: ButtonProgress =  requireView().findViewById(R.id.framgent_bill_info_sub_code_submit)
        btn.setOnClickListener(::onSubmitClick)
        subCodeStream = RxTextView.afterTextChangeEvents(
            requireView().findViewById<EditTextWithClear>(R.id.framgent_bill_info_sub_code_input)
        ).map {
            // Rereads the field on each event instead of using the event payload. The text can be
            // null, hence the nullable stream type.
            requireView().findViewById<EditTextWithClear>(R.id.framgent_bill_info_sub_code_input).text?.toString()
        }
        // The !! throws if the colour state list cannot be resolved.
        val colorStateList = ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
        btn.setBackgroundTint(colorStateList)

        val txt: TextView = requireView().findViewById(R.id.framgent_bill_info_sub_code_info)
        // The formatted string embeds the bold phrase and the "title" argument, which may be null.
        // That phrase is then bolded within the text.
        txt.setTextView(
            text = getString(R.string.enter_subscription_code, getString(R.string.sub_code_bold), arguments?.getString("title")),
            bolds = listOf(getString(R.string.sub_code_bold))
        )
    }

    override fun showLoading(loading: Boolean) {
        this.loading = loading
        requireView().findViewById<ButtonProgress>(R.id.framgent_bill_info_sub_code_submit).setLoading(this.loading)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        this.enabled = enabled
        requireView().findViewById<ButtonProgress>(R.id.framgent_bill_info_sub_code_submit).setEnabled(this.enabled)
    }

    override fun billType(): BillType = billType

    override fun selectRecommendation(): PublishSubject<RecommendationsItemDomain> = recommendationSelected

    override fun submitSubCode(): PublishSubject<String> = subCodeSubmits

    override fun showRecommendationsLoading(show: Boolean) {
        // The shimmer and the list always have opposite visibility, so only one is shown at a
        // time.
        when (show) {
            true -> {
                requireView().findViewById<ListShimmerView>(R.id.shimmer_recommendations).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler_recommendations).visibility = View.GONE
            }
            false -> {
                requireView().findViewById<ListShimmerView>(R.id.shimmer_recommendations).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recycler_recommendations).visibility = View.VISIBLE
            }
        }
    }

    override fun subCodeChanges(): Observable<String?> = subCodeStream

    override fun showRecommendations(recommendations: List<RecommendationsItemDomain>) {
        // Replaces the adapter's items with one item per recommendation. A click only emits the
        // domain item on recommendationSelected for the presenter to handle.
        adapterRecommendation.update(recommendations.map { recommendation ->
            RecommendationItem(
                recommendation = recommendation,
                imageLoader = dependencies,
                onClick = { title, subTitle, subCode, billType, payMethods ->
                    recommendationSelected.onNext(recommendation)
                    // The navigation model is built but not used any further.
                    NavigateBillInfo(
                        title = title,
                        descriptionTitle = subTitle,
                        value = subCode,
                        type = billType,
                        payMethods = payMethods,
                        recommendedItem = true,
                        payUrl = payUrl
                    )
                },
                onMenuClick = {
                    FragmentBottomSheetBillRecommendation.newInstance(it).apply {
                        // The bottom sheet gets this fragment as its target with request code 512.
                        // It is shown on the parent fragment manager with an empty tag.
                        setTargetFragment(this@FragmentBillInfoSubscriptionCode, 512)
                        show(this@FragmentBillInfoSubscriptionCode.parentFragmentManager, "")
                    }
                }
            )
        })
        // Redraws the whole list after each update, with no item-level diffing.
        adapterRecommendation.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before onViewCreated, so subCode is known when the first
        // recommendation request is chosen. A missing payUrl becomes "".
        arguments?.let {
            billType = BillType.billOf(it.getInt("type", -1))
            subCode = it.getString("subCode", "")
            billConfirmNote = it.getParcelable("billConfirmDescription")
            payUrl = it.getString("payUrl") ?: ""
        }

        // This first access to presenter triggers its lazy injection with the bill type.
        lifecycle.addObserver(presenter)
    }

    override fun viewResumed(): PublishSubject<Unit> = viewEvents

    private fun setupRecommendationList() {
        // The lateinit adapter exists only after onViewCreated, so showRecommendations called
        // earlier would throw UninitializedPropertyAccessException.
        adapterRecommendation = ReceiptAdapter()

        requireView().findViewById<RecyclerView>(R.id.recycler_recommendations).layoutManager =  LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_recommendations).adapter = adapterRecommendation
    }

    private fun onSubmitClick(view: View) {
     // Hides the keyboard, then submits the field's current text, or "" if the text is null.
     KeyboardUtils.hideKeyboard(requireView().findViewById<ButtonProgress>(R.id.framgent_bill_info_sub_code_submit))
        submitSubCode().onNext(requireView().findViewById<EditTextWithClear>(R.id.framgent_bill_info_sub_code_input).text?.toString() ?: "")
    }

    companion object {
        /**
         * Builds the fragment with the argument keys that onCreate, the presenter injection and
         * navigateToBillConfirm read back.
         */
        fun newInstance(
            type: BillType,
            subCode: String,
            title: String?,
            billConfirmNote: NavigateBillConfirmNote?,
            payUrl: String?
        ): FragmentBillInfoSubscriptionCode {
            val fragmentBillInfoPlateNumber = FragmentBillInfoSubscriptionCode()
            val bundle = Bundle()
            // Only the bill type's integer is stored; BillType.billOf turns it back into a type on
            // the receiving side.
            bundle.putInt("type", type.type)
            bundle.putString("subCode", subCode)
            bundle.putString("title", title)
            bundle.putParcelable("billConfirmDescription", billConfirmNote)
            bundle.putString("payUrl", payUrl)
            fragmentBillInfoPlateNumber.arguments = bundle
            return fragmentBillInfoPlateNumber
        }
    }
}
