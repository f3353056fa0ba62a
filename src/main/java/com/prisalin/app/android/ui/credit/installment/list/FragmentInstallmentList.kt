/*
 * Shows a credit's instalment contracts in a fragment that acts as the InstallmentListView for
 * PresenterInstallmentList. The presenter is attached as a lifecycle observer and drives the
 * screen through the setters and show methods here. User actions go back to it through four
 * PublishSubjects. The navigation arguments supply the title, colour, status, fund-provider code
 * and credit id used for theming and navigation payloads. Most setters call requireView, so they
 * throw if called while no view exists; the contracts stored by showContracts are later searched
 * when tracking opens.
 */
package com.prisalin.app.android.ui.credit.installment.list

import jh.ContractListAdapter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorConverter
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.installment.list.ContractInstallmentDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummariesItemDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummaryMessageDomain
import com.prisalin.app.android.domain.model.credit.installment.list.InstallmentPayStatusDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ResponseOptioalItemsDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.credit.NavModelInstallmentListDetail
import com.prisalin.navigation.model.credit.NavModelInstallmentOptionalItems
import com.prisalin.navigation.model.credit.NavModelInstallmentPaymentConfirmation
import com.prisalin.navigation.model.credit.WalletStatus
import com.prisalin.skeleton.ListShimmerView
import com.prisalin.traffic_infringement.util.bindText
import com.prisalin.common.extensions.formatNumber
import extensions.setTextView
import lf.ContractSelection
import com.prisalin.app.android.ui.credit.installment.list.FragmentInstallmentListArgs
import com.prisalin.app.android.ui.credit.installment.list.FragmentInstallmentListDirections
import lf.InstallmentListView
import installmentlist.PaymentDialogHelper
import io.reactivex.subjects.PublishSubject
import java.text.DateFormat
import java.util.Date
import org.koin.android.ext.android.inject
import com.prisalin.app.android.image.loader.ImageLoader
import styling.ViewStyler

class FragmentInstallmentList : FragmentBase(), InstallmentListView {

    /**
     * Injected lazily through Koin and registered as a lifecycle observer from onCreate to
     * onDestroy, so it outlives view recreations.
     */
    private val presenter: PresenterInstallmentList by inject()
    /**
     * Handed to every ItemContract built in showContracts.
     */
    private val resourceProvider: ImageLoader by inject()
    private val navArgs by navArgs<FragmentInstallmentListArgs>()

    private var loading = false
    /**
     * Backing fields for the is*Visible getters, letting the presenter query visibility without
     * reading the views.
     */
    private var shimmerVisible = false
    private var messageVisible = false

    private var amount = ""
    private var balance = ""
    private var date = ""

    /**
     * Kept so that onViewCreated can rebuild the toolbar from items set earlier, and so
     * getOptionalItems can return them.
     */
    private var optionalItems: List<ResponseOptioalItemsDomain> = emptyList()
    /**
     * The last list passed to showContracts; installmentListDetail searches it by tracking code.
     */
    private var contracts: List<ContractSummariesItemDomain> = emptyList()

    /**
     * Receives navArgs.model.status on every onResume.
     */
    override val walletStatusSubject = PublishSubject.create<WalletStatus>()
    /**
     * Emits the fund-provider code paired with the credit id, built in requestPayment.
     */
    override val paymentRequestSubject = PublishSubject.create<Pair<Int, String>>()
    /**
     * Fed by the toolbar's right action icon.
     */
    override val moreClickSubject = PublishSubject.create<Unit>()
    /**
     * Fed by instalment clicks inside each ItemContract.
     */
    override val contractClickSubject = PublishSubject.create<ContractSelection>()

    /**
     * The right icon is passed only when visibility is View.VISIBLE; takeIf yields null otherwise,
     * so View.GONE leaves the toolbar with no more action. The close icon navigates up.
     */
    private fun setUpToolbar(visibility: Int) {
        requireView().findViewById<Toolbar>(R.id.toolbar_2).setupToolbar(
            title = navArgs.model.title,
            titleColor = ContextCompat.getColor(requireContext(), R.color.white),
            navigationIcon = R.drawable.ic_close_white,
            onNavigationClick = { findNavController().navigateUp() },
            rightActionImageRes = R.drawable.ic_more.takeIf { visibility == View.VISIBLE },
            onRightActionClick = {
                moreClickSubject.onNext(Unit)
            }
        )
    }

    override fun setOptionalItems(value: List<ResponseOptioalItemsDomain>) {
        optionalItems = value
        // Rebuilds the toolbar on each change, so an empty list removes the more icon and a
        // non-empty one adds it.
        setUpToolbar(if (optionalItems.isEmpty()) View.GONE else View.VISIBLE)
    }

    override fun getOptionalItems(): List<ResponseOptioalItemsDomain> = optionalItems

    override fun setBalance(value: String) {
        balance = value
        // An empty balance shows "-" instead of being passed to formatNumber.
        requireView().findViewById<TextView>(R.id.textView_balance).text = if (balance.isNotEmpty()) balance.formatNumber() else "-"
    }

    override fun setDate(value: String) {
        date = value
        // An empty date shows "-" and also hides the date title below.
        requireView().findViewById<TextView>(R.id.textView_date).text = if (date.isNotEmpty()) date else "-"
        requireView().findViewById<TextView>(R.id.textView_date_title).visibility = if (date.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun setAmount(value: String) {
        amount = value
        // An empty amount shows "-" instead of being passed to formatNumber.
        requireView().findViewById<TextView>(R.id.textView_amount).text = if (amount.isNotEmpty()) amount.formatNumber() else "-"
    }

    override fun isShimmerVisible(): Boolean = shimmerVisible

    override fun setShimmerVisible(value: Boolean) {
        shimmerVisible = value
        requireView().findViewById<ListShimmerView>(R.id.listShimmerView).visibility =
            if (isShimmerVisible()) View.VISIBLE else View.GONE
    }

    override fun isMessageVisible(): Boolean = messageVisible

    override fun setMessageVisible(visible: Boolean) {
        messageVisible = visible
        requireView().findViewById<TextView>(R.id.textView_installment_contract_message).visibility =
            if (isMessageVisible()) View.VISIBLE else View.GONE
    }


    /**
     * Builds the confirmation payload from the chosen instalment, passing the contract's tracking
     * code as contractId. The colour is parsed again from navArgs on each call.
     */
    override fun navigateToPaymentConfirmation(contractInstallmentDomain: ContractInstallmentDomain, contractTrackingCode: String, imageId: String) = navigate(
        FragmentInstallmentListDirections.paymentConfirmation(NavModelInstallmentPaymentConfirmation(
            contractId = contractTrackingCode,
            title = contractInstallmentDomain.title,
            amount = contractInstallmentDomain.amount.toInt(),
            date = contractInstallmentDomain.date,
            color = ColorConverter.parseColor(navArgs.model.color),
            netAmount = contractInstallmentDomain.netAmount,
            penaltyAmount = contractInstallmentDomain.penaltyAmount,
            imageId = imageId
        ))
    )


    override fun navigateToOptionalItems(args: NavModelInstallmentOptionalItems) = navigate(FragmentInstallmentListDirections.optionalItems(args))
    override fun openTracking(trackingCode: String) = navigate(FragmentInstallmentListDirections.tracking(installmentListDetail(trackingCode)))

    /** The detail's header: the contract shown that holds the instalment of [trackingCode], with that code. */
    private fun installmentListDetail(trackingCode: String): NavModelInstallmentListDetail {
        // The code must belong to an instalment of a stored contract, otherwise first throws
        // NoSuchElementException.
        val contract = contracts.first { c -> c.installments.any { it.trackingCode == trackingCode } }
        // The earliest and latest instalment dates become the start and end; for dates [300, 100,
        // 200], start is 100 and end is 300. With no instalments, both are null.
        val dates = contract.installments.map { it.date }
        // Formats epoch milliseconds with the default-locale date instance; a null date stays
        // null.
        val dateText = { date: Long? -> date?.let { DateFormat.getDateInstance().format(Date(it)) } }
        // The paid amount is credit minus debt, and the remaining amount is the debt; for example,
        // credit 1000 and debt 400 give paid 600 and remain 400. startDateStr falls back to empty
        // through orEmpty, while endDateStr stays nullable.
        return NavModelInstallmentListDetail(
            endDate = dates.maxOrNull(), count = contract.installments.size, fundProviderCode = navArgs.model.navFunProviderCode,
            trackingCode = trackingCode, paidCount = contract.installments.count { it.payStatus == InstallmentPayStatusDomain.PAID },
            paidAmount = (contract.credit - contract.debt).toInt(), prepayment = null, startDate = dates.minOrNull(),
            purchaseAmount = contract.credit.toInt(), status = null, title = navArgs.model.title, imageId = contract.imageId,
            overdueCount = 0, color = getCreditColor(), remainAmount = contract.debt.toInt(),
            startDateStr = dateText(dates.minOrNull()).orEmpty(), endDateStr = dateText(dates.maxOrNull())
        )
    }

    override fun setLoading(value: Boolean) {
        loading = value
    }

    override fun showContracts(contractItems: List<ContractSummariesItemDomain>) {
        // Stored before the context check, so tracking lookups see the new list even when the
        // fragment is detached.
        contracts = contractItems
        if (context != null) {
            // A fresh adapter and layout manager are installed on each call, replacing any
            // previous list.
            val adapter = ContractListAdapter()
            requireView().findViewById<RecyclerView>(R.id.recyclerView_contracts).apply {
                this.adapter = adapter
                layoutManager = LinearLayoutManager(this@FragmentInstallmentList.context, LinearLayoutManager.VERTICAL, false)
            }
            // A single contract shows up to 6 instalments; with more contracts, each shows 2.
            adapter.setItems(contractItems.map {
                ItemContract(
                    contractInfo = it,
                    imageLoader = resourceProvider,
                    onContractClick = { item -> navigate(FragmentInstallmentListDirections.contractTracking(item.contractTrackingCode, navArgs.model.navFunProviderCode)) },
                    onInstallmentClick = { contract -> contractClickSubject.onNext(contract) },
                    maxVisibleInstallments = if (contractItems.size == 1) 6 else 2
                )
            })
            adapter.notifyDataSetChanged()
        }
        // Uses a safe call on view, unlike the requireView calls above, so a missing view is
        // skipped rather than throwing.
        view?.findViewById<Group>(R.id.group_contracts)?.visibility = View.VISIBLE
    }

    override fun showExpiredDialog() {
        // The dialog is shown only while attached, and its callback does nothing.
        context?.let {
            PaymentDialogHelper.showExpired(it) { }
        }
    }

    override fun showExpiredEmptyState() {
        // Applies the default state first, which tints the header white, shows the header group
        // and hides the message. It then sets the expired image and the description with two bold
        // labels.
        showDefaultState()
        requireView().findViewById<AppCompatImageView>(R.id.imageView_expired).setImageResource(R.drawable.ic_expired_installment)
        requireView().findViewById<TextView>(R.id.textView_wallet_installment_list_description).setTextView(
            text = getString(R.string.installment_expired_empty_list_message),
            bolds = listOf(
                getString(R.string.installment_expired_empty_list_message_expire_label),
                getString(R.string.installment_expired_empty_list_message_expire_label2)
            )
        )
    }

    /**
     * Parses navArgs.model.color; the same value themes the root and background in onViewCreated.
     */
    override fun getCreditColor(): Int = ColorConverter.parseColor(navArgs.model.color)

    override fun showContractMessage(message: ContractSummaryMessageDomain) {
        requireView().findViewById<TextView>(R.id.textView_installment_contract_message)
            .apply {
                bindText(message.message)
                // Styles the message view with the message's own background and border colours.
                ViewStyler.applyStyle(
                    this,
                    message.bgColor,
                    message.borderColor,
                    1,
                    12
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so the presenter receives every lifecycle event of
        // this fragment.
        lifecycle.addObserver(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_new_installment_list, container, false)

    override fun onResume() {
        super.onResume()
        // Re-emitted on every resume, including returns from payment or other screens, so the
        // presenter can reload each time.
        walletStatusSubject.onNext(navArgs.model.status)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the more icon when optional items arrived before this view was created.
        setUpToolbar(if (optionalItems.isEmpty()) View.GONE else View.VISIBLE)

        requireView().findViewById<View>(R.id.view_placeholder).visibility = View.GONE

        // The root and the background frame are both tinted with the credit colour; the background
        // tint uses SRC_IN.
        requireView().findViewById<ConstraintLayout>(R.id.constraintLayout_root).setBackgroundColor(ColorConverter.parseColor(navArgs.model.color))

        requireView().findViewById<FrameLayout>(R.id.frameLayout_background).background.setColorFilter(
            ColorConverter.parseColor(navArgs.model.color),
            PorterDuff.Mode.SRC_IN)

        // The pattern drawable is picked dark or light by ColorConverter.isDark on the credit
        // colour.
        requireView().findViewById<AppCompatImageView>(R.id.imageView_pattern).setImageResource(
            if (ColorConverter.isDark(navArgs.model.color, 0.25f)) R.drawable.ic_credit_pattern_dark else R.drawable.ic_credit_pattern_light
        )
    }

    override fun showDefaultState() {
        // Tints the header background white with SRC_IN.
        requireView().findViewById<View>(R.id.view_header_background).background.setColorFilter(
            PorterDuffColorFilter(
                ContextCompat.getColor(requireContext(), android.R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        )
        requireView().findViewById<Group>(R.id.group_header).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.textView_installment_contract_message).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestPayment() {
        // Both values come from navArgs, so every request for this screen sends the same pair.
        paymentRequestSubject.onNext(Pair(navArgs.model.navFunProviderCode, navArgs.model.navCreditId))
    }

    override fun showPaymentDialog(
        contractInstallmentDomain: ContractInstallmentDomain,
        contractTrackingCode: String,
        imageId: String
    ) {
        // requireContext throws if the fragment is not attached. The confirm callback opens
        // payment confirmation, and the second callback does nothing.
        val contextSafe = requireContext()
        PaymentDialogHelper.showPayment(contextSafe,
            contractInstallmentDomain,
            { navigateToPaymentConfirmation(contractInstallmentDomain, contractTrackingCode, imageId) },
            { })
    }

}
