/*
 * Shows one installment contract, passed in the arguments bundle, and lists its payment orders.
 * The injected presenter is registered as a lifecycle observer and drives the screen through the
 * InstallmentDetailView callbacks: loading, payable state, remaining time, progress and the order
 * lists. The contract is read in onCreate, so every callback that reads installmentItem needs
 * onCreate to have run first. Tracking codes and timer ticks are emitted through two
 * PublishSubjects for whoever subscribes. Tapping an order opens the payment confirmation screen
 * only while the payable flag is true.
 */
package com.prisalin.app.android.ui.credit.installment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.domain.model.credit.installment.old.detail.PaymentOrderDetailsDomain
import com.prisalin.app.android.list.adapter.AdapterList
import com.prisalin.app.android.list.adapter.Item
import com.prisalin.app.android.list.progress.setInstallmentState
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.extension.formatAmount
import app.common.util.extension.toColor
import com.prisalin.navigation.model.credit.NavModelInstallmentListDetail
import com.prisalin.navigation.model.credit.NavModelInstallmentPaymentConfirmation
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_wallet_installment_list_detail.*
import org.koin.android.ext.android.inject
import transformation.ImageTransformation

class FragmentInstallmentDetail : FragmentBase(), InstallmentDetailView {

    /**
     * Koin injects this lazily; the same instance is added as an observer in onCreate and removed
     * in onDestroy.
     */
    private val presenter by inject<PresenterInstallmentDetail>()
    private val imageLoader by inject<ImageLoader>()
    /**
     * Created once in onCreate and reused by every renderPaymentOrders call.
     */
    private lateinit var adapter: AdapterList
    private lateinit var installmentItem: NavModelInstallmentListDetail
    /**
     * Starts false, so order taps do nothing until updatePayableState(true) is called.
     */
    private var payable: Boolean = false

    /**
     * A PublishSubject does not replay, so only subscribers present at onNext receive a code.
     */
    override val trackingCodeSubject = PublishSubject.create<String>()
    override fun publishTrackingCode() {
        // A null tracking code emits nothing.
        installmentItem.trackingCode?.let { trackingCodeSubject.onNext(it) }
    }

    override val timerSubject = PublishSubject.create<Long>()
    override fun publishTimerTick(remainingDuration: Long) {
        timerSubject.onNext(remainingDuration)
    }

    override fun updateInstallmentProgress() {
        // A count of zero or less skips the progress view. Example: count 12, paid 5, overdue 1
        // draws 12 slots with those states.
        if (installmentItem.count > 0) {
            recycler_view_wallet_installment_list_detail_progress.setInstallmentState(installmentItem.count, installmentItem.paidCount, installmentItem.overdueCount)
        }
    }

    override fun updatePayableState(payable: Boolean) {
        this.payable = payable
        // 0.3 alpha dims the list and purchase text while payment is not allowed.
        recycler_view_wallet_installment_list_detail_list.alpha = if (payable) 1f else 0.3f
        text_view_wallet_installment_list_detail_payment_purchase.alpha = if (payable) 1f else 0.3f
        // The coming-soon group is only shown here and never hidden on a later true;
        // setLoading(true) is what hides it.
        if (!payable) {
            group_wallet_installment_list_detail_payable_coming_soon.visibility = View.VISIBLE
        }
    }

    fun isPayable(): Boolean = payable

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun onResume() {
        super.onResume()
        // The tracking code is emitted again on every resume, so subscribers get it each time the
        // screen comes back.
        publishTrackingCode()
    }

    /**
     * Converted with toColor on every read.
     */
    override val itemColor: Int
        get() = installmentItem.color.toColor()

    override fun setLoading(status: Boolean) {
        progress_bar_installment_list_detail.visibility = if (status) View.VISIBLE else View.GONE
        // The progress bar and the purchase text are shown in turn, never both.
        text_view_wallet_installment_list_detail_payment_purchase.visibility = if (status) View.GONE else View.VISIBLE
        if (status) {
            group_wallet_installment_list_detail_payable_coming_soon.visibility = View.GONE
        }
    }

    override fun setRemainingTime(timeInMillis: Long) {
        view_wallet_installment_list_detail_payable_timer.setRemainingTime(timeInMillis)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        // Needs a NavModelInstallmentListDetail under key "data"; if the arguments or the key are
        // missing, the cast of null throws.
        installmentItem = arguments?.getParcelable<NavModelInstallmentListDetail>("data") as NavModelInstallmentListDetail
        adapter = AdapterList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallet_installment_list_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handle back button to  pop back stack
        requireActivity().onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })
        // An empty imageId leaves the merchant image untouched.
        installmentItem.imageId.takeIf { it.isNotEmpty() }?.let {
            imageLoader.load(it, ImageTransformation(), imageView = image_view_wallet_installment_list_detail_merchant_image)
        }
        image_button_installment_list_detail_back.setOnClickListener {
            findNavController().navigateUp()
        }
        view_wallet_installment_list_detail.setBackgroundColor(installmentItem.color)
        text_view_wallet_installment_list_detail_merchant_name.text = installmentItem.title
        // Both amounts are formatted only while a context is attached, with 14sp and 10sp sizes; a
        // null purchaseAmount is shown as 0.
        context?.let {
            text_view_wallet_installment_list_detail_remaining_installment_amount.formatAmount(
                installmentItem.remainAmount,
                it.resources.getDimension(R.dimen.dimen_14sp).toInt(),
                it.resources.getDimension(R.dimen.dimen_10sp).toInt(),
                true
            )
            text_view_wallet_installment_list_detail_installment_amount.formatAmount(
                installmentItem.purchaseAmount ?: 0,
                it.resources.getDimension(R.dimen.dimen_14sp).toInt(),
                it.resources.getDimension(R.dimen.dimen_10sp).toInt(),
                true
            )
        }
        text_view_wallet_installment_list_detail_start_date.text = installmentItem.startDateStr
        text_view_wallet_installment_list_detail_end_date.text = installmentItem.endDateStr
    }

    override fun setGroupVisible(status: Boolean) {
        group_wallet_installment_list_detail.visibility = if (status) View.VISIBLE else View.GONE
    }

    override fun setRefreshing(refreshing: Boolean) {}

    /**
     * Builds the list as pinned orders, then one PinnedHeaderItem only if pinned ones exist, then
     * the regular orders. Example: 2 pinned and 3 regular give 6 items: pinned, pinned, header,
     * order, order, order. With no pinned orders no header is added. Nothing happens when no
     * context is attached.
     */
    override fun renderPaymentOrders(pinnedPaymentOrders: List<PaymentOrderDetailsDomain>, paymentOrders: List<PaymentOrderDetailsDomain>, contractTrackingCode: String) {
        // Send data to adapter to populate list.
        context?.let {
            val items = mutableListOf<Item>()
            // A new layout manager is set on each render.
            recycler_view_wallet_installment_list_detail_list.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            pinnedPaymentOrders.forEach {
                items.add(
                    OrderItem(it) {
                        // isPayable is checked when the item is tapped, not when it is built, so a
                        // later updatePayableState call also applies to items already shown.
                        if (isPayable())
                            // The amount due is amount minus settlementAmount. Example: 500000 and
                            // 200000 give 300000. The amount field gets it through toInt,
                            // netAmount keeps the unconverted value, and the penalty is always 0.
                            navigateTo(
                                R.id.action_credit_installment_detail_to_confirmation,
                                bundleOf(
                                    "data" to NavModelInstallmentPaymentConfirmation(
                                        contractId = contractTrackingCode,
                                        imageId = installmentItem.imageId,
                                        title = installmentItem.title,
                                        amount = (it.amount - it.settlementAmount).toInt(),
                                        date = it.effectiveDate,
                                        color = installmentItem.color,
                                        netAmount = it.amount - it.settlementAmount,
                                        penaltyAmount = 0
                                    )
                                )
                            )
                    }
                )
            }
            if (pinnedPaymentOrders.isNotEmpty()) {
                items.add(PinnedHeaderItem())
            }
            paymentOrders.forEach {
                items.add(
                    OrderItem(it) {
                        // Regular orders use the same payable check and the same confirmation
                        // arguments as the pinned ones.
                        if (isPayable())
                            navigateTo(
                                R.id.action_credit_installment_detail_to_confirmation,
                                bundleOf(
                                    "data" to NavModelInstallmentPaymentConfirmation(
                                        contractId = contractTrackingCode,
                                        imageId = installmentItem.imageId,
                                        title = installmentItem.title,
                                        amount = (it.amount - it.settlementAmount).toInt(),
                                        date = it.effectiveDate,
                                        color = installmentItem.color,
                                        netAmount = it.amount - it.settlementAmount,
                                        penaltyAmount = 0
                                    )
                                )
                            )
                    }
                )
            }
            // The full list is replaced, the adapter is attached again and then notified, so each
            // render redraws every row.
            adapter.setItems(items)
            recycler_view_wallet_installment_list_detail_list.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }
}
