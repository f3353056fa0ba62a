/*
 * Shows one bill's payment screen as a tabbed pager, with one page for each pay method passed in
 * the arguments. onCreate reads the arguments into fields, turns each pay method into a child page
 * and builds the adapter. onViewCreated then attaches that adapter to the pager and the tab strip.
 * Toolbar and system back presses go into backSubject for PresenterBillInfo, which calls back into
 * setTabsVisible and dismiss.
 */
package com.prisalin.app.android.ui.bill.others.billInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.ui.bill.mobile.FragmentMobileBillInquiry
import com.prisalin.app.android.ui.bill.others.billId.FragmentBillInfoWithBillId
import com.prisalin.app.android.ui.bill.others.billPayId.FragmentBillInfoWithPayId
import com.prisalin.app.android.ui.bill.others.subscription.FragmentBillInfoSubscriptionCode
import com.prisalin.app.android.ui.bill.telephone.FragmentTelephoneBill
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.bill.NavigateBillConfirmNote
import com.prisalin.app.android.ui.bill.others.billInfo.FragmentBillInfoArgs
import contract.BillInfoView
import contract.PayMethodItem
import com.prisalin.app.android.util.getColorCompat
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_bill_info_holder.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import paging.BillInfoPage
import paging.BillInfoPagerAdapter
import store.SessionStore

class FragmentBillInfo : FragmentBase(), BillInfoView {
    /**
     * Resolved lazily on first access in onCreate, when the arguments are already set, and gets
     * the bill type from the "type" argument.
     */
    private val presenter: PresenterBillInfo by inject {
        parametersOf(BillType.billOf(arguments?.getInt("type") ?: -1))
    }

    private val navArgs by navArgs<FragmentBillInfoArgs>()
    private val tracker: SessionStore by inject()

    /**
     * Filled in onCreate from the "payMethods" int array and decides which pages and tabs exist.
     */
    var payMethods: List<BillPayMethod> = emptyList()
    override var billType = BillType.UNKNOWN
    var value = ""
    var title: String? = null
    var descriptionTitle: String? = null
    var payUrl: String? = null
    var billDescriptionNote: NavigateBillConfirmNote? = null

    override val payMethodsSubject: PublishSubject<List<BillPayMethod>> = PublishSubject.create()
    override val backSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Assigned in onCreate and read in onViewCreated, which the fragment lifecycle always runs
     * later.
     */
    private lateinit var adapter: BillInfoPagerAdapter
    var tabsShown = false
        private set

    // Builds the inquiry page for the given bill type, or null when the type has none.
    private fun createFragment(
        type: BillType,
        value: String,
        title: String?,
        descriptionTitle: String,
        note: NavigateBillConfirmNote?,
        payUrl: String?
    ): FragmentBase? {
        // Water, electricity and other bills share the bill-id page, gas uses the
        // subscription-code page and telephone has its own page. FragmentTelephoneBill takes the
        // note before the description title.
        return when (type) {
            BillType.WATER -> FragmentBillInfoWithBillId.newInstance(
                type,
                value,
                descriptionTitle,
                note,
                payUrl
            )
            BillType.ELECTRICITY -> FragmentBillInfoWithBillId.newInstance(
                type,
                value,
                descriptionTitle,
                note,
                payUrl
            )
            BillType.GAS -> FragmentBillInfoSubscriptionCode.newInstance(
                type,
                value,
                descriptionTitle,
                note,
                payUrl
            )
            BillType.TELEPHONE -> FragmentTelephoneBill.newInstance(
                type,
                value,
                note,
                descriptionTitle,
                payUrl
            )
            BillType.OTHER -> FragmentBillInfoWithBillId.newInstance(
                type,
                value,
                descriptionTitle,
                note,
                payUrl
            )
            // The three mobile operators share one inquiry page, created with true as its first
            // argument and without the description title.
            BillType.MCI_MOBILE,
            BillType.MTN_MOBILE,
            BillType.RIGHTEL_MOBILE -> FragmentMobileBillInquiry.newInstance(
                true,
                value,
                type,
                payUrl,
                note
            )
            else -> {
                // A null result drops the INQUIRY_ID page in onCreate's filter, so a type without
                // a case here gets no inquiry tab.
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bill_info_holder, container, false)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = toolbar_2,
            title = title ?: getString(R.string.pay_bill),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = {
                backSubject.onNext(Unit)
            }
        )
        // Writes false under this session-store key each time the view is created.
        tracker.put("homeBarcodeScanner", false)
        // Binds the adapter from onCreate to the freshly inflated pager. This also happens when
        // the view is recreated while the fragment instance survives.
        pager.adapter = adapter
        adapter.notifyDataSetChanged()
        tabs.setupWithViewPager(pager)
        // Opens on the last page. With payMethods [STANDARD, INQUIRY_ID] both pages exist, so
        // index 1, the inquiry page, is selected.
        pager.currentItem =
            adapter.pages.size - 1
        // Tabs are only ever shown here, never hidden. A single pay method leaves them as the
        // layout defines them.
        if (payMethods.size > 1) {
            tabs.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)

        // System back behaves like the toolbar arrow: both only notify the presenter.
        addBackPressCallback {
            backSubject.onNext(Unit)
        }

        billType = BillType.billOf(arguments?.getInt("type") ?: 0)

        // Without a "payMethods" array only STANDARD is offered, which gives one page and no tabs
        // made visible here.
        payMethods =
            arguments?.getIntArray("payMethods")?.map { BillPayMethod.payMethodOf(it) }
                ?: listOf(BillPayMethod.STANDARD)

        billDescriptionNote = arguments?.getParcelable("billDescriptionNote")

        title = arguments?.getString("title")
        descriptionTitle = arguments?.getString("descriptionTitle")
        value = arguments?.getString("value", "") ?: ""
        payUrl = arguments?.getString("payUrl")

        // Maps one pay method to a page and a tab title. Unmapped methods get a null page and are
        // removed by the filter below.
        val fragmentMapper: (BillPayMethod) -> PayMethodItem = {
            when (it) {
                // The pay-id page takes bill id, pay id and confirm note from the Safe Args
                // navArgs rather than from the bundle fields read above.
                BillPayMethod.STANDARD -> PayMethodItem(
                    FragmentBillInfoWithPayId.newInstance(
                        billType,
                        navArgs.billId,
                        navArgs.payId,
                        payUrl,
                        navArgs.confirmNote
                    ),
                    getString(R.string.pay_with_pay_id), BillPayMethod.STANDARD
                )
                BillPayMethod.INQUIRY_ID -> PayMethodItem(
                    createFragment(
                        billType,
                        value,
                        title,
                        descriptionTitle ?: "",
                        billDescriptionNote,
                        payUrl
                    ),
                    getString(R.string.inquiry_bold), BillPayMethod.INQUIRY_ID
                )
                else -> {
                    PayMethodItem(null, "", BillPayMethod.STANDARD)
                }
            }
        }
        // Null pages are filtered out before the non-null assertion, so the !! cannot fail. Page
        // order follows the order of payMethods.
        adapter = BillInfoPagerAdapter(childFragmentManager,
            payMethods
                .map { fragmentMapper(it) }
                .filter { it.fragment != null }
                .map { BillInfoPage(it.fragment!!, it.title) },
            requireContext()
        )
    }

    /**
     * Called from the presenter's render. Passing false records the flag but leaves tabs that are
     * already visible on screen.
     */
    override fun setTabsVisible(visible: Boolean) {
        tabsShown = visible
        if (tabsShown) {
            tabs.visibility = View.VISIBLE
        }
    }

    /**
     * Returns -1 when the fragment is not attached to a context.
     */
    override fun getPrimaryColor(): Int =
        context?.let { getColorCompat(it, android.R.color.white) } ?: -1

    override fun dismiss() {
        // Pops this destination from the navigation back stack and is called by render once the
        // state is dismissed.
        findNavController().navigateUp()
    }
}
