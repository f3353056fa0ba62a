/*
 * Shows a credit plan picker made of three chained carousel selectors (fund provider, then amount,
 * then installment) and hands the chosen plan to a presenter injected through Koin. The presenter
 * is added as a lifecycle observer in onCreate and removed in onDestroy. It pushes the plan map
 * into showPlans. Picking a page in one selector rebuilds the next selector, and the last pick is
 * kept in fundProviderPlan and written to the amount and description texts. Button clicks leave
 * through receiptPlan as the plan uuid; the presenter answers with showReceipt, which navigates to
 * the plan detail screen.
 */
package com.prisalin.app.android.ui.credit.plan

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import colors.colorOf
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.plan.FundProviderDomain
import com.prisalin.app.android.domain.model.credit.plan.FundProviderPlanDomain
import com.prisalin.app.android.domain.model.credit.plan.PlanReceiptDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.navigation.model.credit.NavModelCreditPlanDetail
import com.prisalin.navigation.model.credit.NavModelCreditPlanGroup
import com.prisalin.navigation.model.credit.NavModelPlanReceipt
import com.prisalin.skeleton.ListShimmerView
import creditplan.AmountSelectorItem
import com.prisalin.app.android.ui.credit.plan.FragmentCreditPlanDirections
import creditplan.FundProviderSelectorItem
import creditplan.InstallmentSelectorItem
import yl.CreditPlanView
import com.prisalin.app.android.ui.credit.plan.FragmentCreditPlanArgs
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import adapters.ReceiptAdapter
import selector.SelectorItem
import textformat.setNumberText
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * Fragment side of CreditPlanView: the presenter drives it through the overridden show/set methods
 * and listens to the subjects and observable it exposes.
 */
class FragmentCreditPlan : FragmentBase(), CreditPlanView {
    private val presenter: PresenterCreditPlan by inject()
    private val args by navArgs<FragmentCreditPlanArgs>()

    /**
     * Plan currently chosen in the selectors; its uuid is sent on button clicks, and its groups
     * and display fields feed showReceipt.
     */
    val fundProviderPlan = Variable<FundProviderPlanDomain?>(null)
    /**
     * Handed out by refresh() and emitted from onResume; the button's own clicks go through
     * receiptPlan instead.
     */
    private val buttonClicks: PublishSubject<Unit> = PublishSubject.create()
    private val retryClicks: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Keyed by selector container id, so binding the same selector again replaces its callback
     * rather than adding one.
     */
    private val pageCallbacks = mutableMapOf<Int, (Int) -> Unit>()
    /**
     * Holds the callback registered on each selector's pager so a rebind can unregister the
     * previous one first.
     */
    private val pageChangeListeners = mutableMapOf<Int, ViewPager2.OnPageChangeCallback>()
    /**
     * Read by setPageIfUnlocked; arrow clicks change no page while it is true.
     */
    private val pageChangeLocked = AtomicBoolean(false)

    /**
     * These three mirror the last value passed to the matching setter.
     */
    private var isShimmerVisible = false
    private var isButtonLoading = false
    private var isButtonEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_credit_plan, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // This is paired with the addObserver in onCreate so the presenter stops following this
        // fragment's lifecycle.
        lifecycle.removeObserver(presenter)
    }

    /**
     * Every resume, including the first, signals subscribers of refresh().
     */
    override fun onResume() {
        super.onResume()
        refresh().onNext(Unit)
    }

    /**
     * Falls back to the Color.WHITE constant when the fragment has no context to resolve the
     * resource.
     */
    override fun getPrimaryColor(): Int {
        return context?.let { ContextCompat.getColor(it, android.R.color.white) }
            ?: Color.WHITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = view.findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.credit_plan_title),
            navigationIcon = R.drawable.ic_close,
            onNavigationClick = ::closePlan
        )
        // Tied to viewLifecycleOwner, so the callback is dropped when the view is destroyed; back
        // press then closes like the toolbar icon.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closePlan()
            }
        })
        // Each click emits the selected plan's uuid, or an empty string when none is selected.
        // Being lateinit, this must be assigned here before anything reads it, or the read throws.
        receiptPlan = RxView.clicks(view.findViewById<ButtonProgress>(R.id.buttonProgress_credit_plan))
            .map { fundProviderPlan.value?.uuid.orEmpty() }
        view.findViewById<ButtonProgress>(R.id.buttonProgress_credit_plan).setBackgroundTint(
            ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
        )
    }

    /**
     * Logs the close event before leaving, for both the toolbar icon and the back press.
     */
    private fun closePlan() {
        presenter.trackEvent("Credit_Pre_Reg_Plans_Close")
        findNavController().navigateUp()
    }

    /**
     * Fills one selector container with a ViewPager2 carousel of items, wires its arrows, styles
     * neighbouring pages and registers a page listener that calls onPageChanged. pageMarginPx and
     * pageOffsetPx are fractions of the pager width, not pixels.
     */
    private fun bindSelector(
        view: View,
        activeColor: Int = ContextCompat.getColor(requireContext(), R.color.brownish_grey),
        inactiveColor: Int = ContextCompat.getColor(requireContext(), R.color.grey_19),
        items: List<SelectorItem>,
        smoothScrollDuration: Long = 500,
        @StringRes title: Int,
        pageMarginPx: Double = 0.17,
        pageOffsetPx: Double = 0.13,
        onPageChanged: (Int) -> Unit
    ) {
        // INVISIBLE rather than GONE keeps the arrow's space, so the layout stays the same for
        // zero or one item.
        view.findViewById<AppCompatImageView>(R.id.imageView_selector_previous).visibility =
            if (items.size > 1) View.VISIBLE else View.INVISIBLE

        view.findViewById<AppCompatImageView>(R.id.imageView_selector_next).visibility =
            if (items.size > 1) View.VISIBLE else View.INVISIBLE

        pageCallbacks[view.id] = onPageChanged

        val adapter = ReceiptAdapter()
        view.findViewById<TextView>(R.id.textView_selector_title).setText(title)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager_selector).apply {

            view.findViewById<AppCompatImageView>(R.id.imageView_selector_previous).setOnClickListener {
                // The previous arrow stops at the first page.
                if (currentItem > 0)
                    setPageIfUnlocked(this, currentItem - 1, smoothScrollDuration)
            }

            view.findViewById<AppCompatImageView>(R.id.imageView_selector_next).setOnClickListener {
                if (currentItem < items.size)
                    setPageIfUnlocked(this, currentItem + 1, smoothScrollDuration)
            }

            this.adapter = adapter
        }

        // Items are set after the adapter is attached, so the pager gets its pages in one step.
        adapter.setItems(items)

        // Turning off clipping and keeping three pages offscreen lets the neighbours, shifted in
        // by the transformer, be laid out and drawn beside the current page.
        viewPager.clipToPadding = false
        viewPager.clipChildren = false
        viewPager.offscreenPageLimit = 3
        // Shifts neighbouring pages into view, scales them down and blends the title colour by distance
        viewPager.setPageTransformer { page, position ->
            val pager = page.parent.parent as ViewPager2
            // With the defaults and a 1000 px pager this is -(2*170 + 130) = -470 px per unit of
            // position, pulling a page at position 1 in by 470 px.
            val offset = -(2 * (pager.width * pageMarginPx) + pager.width * pageOffsetPx).toInt() * position
            if (pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                // In right-to-left layouts the shift is mirrored so neighbours still move toward
                // the centre.
                page.translationX = if (ViewCompat.getLayoutDirection(pager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    -offset
                } else {
                    offset
                }
            } else {
                page.translationY = offset
            }

            // Scale is 1 at the centre and shrinks with distance, but never below 0.85: position
            // 0.1 gives 0.9, position 0.5 or more gives 0.85.
            val scaleProgress = 1.0 - abs(position)
            val scale = 0.85.coerceAtLeast(scaleProgress)
            // Each channel blends linearly from activeColor to inactiveColor by distance, capped
            // at 1, so position 0.5 sits halfway and pages one or more away take inactiveColor.
            val newColor = Color.argb(
                255,
                (Color.red(activeColor) + (Color.red(inactiveColor) - Color.red(activeColor)) * abs(position).coerceAtMost(1f)).toInt(),
                (Color.green(activeColor) + (Color.green(inactiveColor) - Color.green(activeColor)) * abs(position).coerceAtMost(1f)).toInt(),
                (Color.blue(activeColor) + (Color.blue(inactiveColor) - Color.blue(activeColor)) * abs(position).coerceAtMost(1f)).toInt()
            )
            page.findViewById<TextView>(R.id.textView_selector_title).setTextColor(colorOf(newColor))
            page.scaleX = scale.toFloat()
            page.scaleY = scale.toFloat()
        }

        // Posted so it runs after the pager has its items; the selector opens on the last item,
        // e.g. index 2 for three items.
        viewPager.post {
            if (items.isNotEmpty()) {
                viewPager.currentItem = items.size - 1
            }
        }
        // Amount and installment selectors are rebound on every upstream pick; dropping the old
        // listener keeps a single listener per pager.
        pageChangeListeners.remove(view.id)?.let { viewPager.unregisterOnPageChangeCallback(it) }
        viewPager.registerOnPageChangeCallback(
            PageChangeListener(
                view = view,
                pager = viewPager,
                plan = this,
                items = items
            ).also { pageChangeListeners[view.id] = it }
        )
    }

    /**
     * Synchronized on the fragment, so the lock check and the page change happen as one step.
     */
    @Synchronized
    private fun setPageIfUnlocked(pager: ViewPager2, page: Int, smoothScrollDuration: Long) {
        if (!pageChangeLocked.get()) {
            pager.currentItem = page
        }
    }

    /**
     * Forwards page picks to the callback stored in pageCallbacks and dims the arrows at the ends
     * of the list.
     */
    private class PageChangeListener(
        private val view: View,
        private val pager: ViewPager2,
        private val plan: FragmentCreditPlan,
        private val items: List<SelectorItem>
    ) : ViewPager2.OnPageChangeCallback() {
        private var fundProviderPage: Int = 0
        private var amountPage: Int = 0
        private var installmentPage: Int = 0

        /**
         * When a scroll settles, records the pager's current item in the field that matches this
         * selector's container id.
         */
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                when (view.id) {
                    R.id.credit_plan_selector_fundprovider -> fundProviderPage =
                        pager.currentItem
                    R.id.credit_plan_selector_amount -> amountPage = pager.currentItem
                    R.id.credit_plan_selector_installment -> installmentPage =
                        pager.currentItem
                }
            }
        }

        /**
         * The callback is looked up at each pick, so it is always the latest one bound for this
         * container.
         */
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            plan.pageCallbacks[view.id]?.invoke(position)
            view.findViewById<AppCompatImageView>(R.id.imageView_selector_previous).apply {
                // Dimmed to 0.4 on the first page and, below, on the last page, e.g. position 2 of
                // three items dims the next arrow.
                alpha = if (position == 0) 0.4f else 1f
            }
            view.findViewById<AppCompatImageView>(R.id.imageView_selector_next).apply {
                alpha = if (position == items.size - 1) 0.4f else 1f
            }
        }
    }

    // Fund provider selection fills the amount selector, which in turn fills the installment selector
    override fun showPlans(plans: Map<FundProviderDomain, Set<Map<String, List<FundProviderPlanDomain>>>>) {
        // An existing adapter on the fund provider pager means the selectors were already built,
        // so a later call only shows the content again.
        val adapter = with(requireView().findViewById<View>(R.id.credit_plan_selector_fundprovider)) {
            findViewById<ViewPager2>(R.id.viewPager_selector).adapter
        }
        if (adapter == null) {
            // Each fund provider becomes one page holding its set of amount-to-plans maps.
            val responseMapList: MutableList<FundProviderSelectorItem> = plans.entries.mapTo(
                mutableListOf()
            ) { entry ->
                FundProviderSelectorItem(
                    fundProviderDomain = entry.key,
                    responseGroupDtoDomains = entry.value
                )
            }

            // Picking a provider flattens all its amount maps into amount pages, so each map key
            // becomes one amount entry with its plan list.
            bindSelector(
                view = requireView().findViewById(R.id.credit_plan_selector_fundprovider),
                items = responseMapList,
                title = R.string.select_fund_provider_label,
                onPageChanged = { firstPosition ->
                    responseMapList[firstPosition]
                        .responseGroupDtoDomains
                        .flatMapTo(mutableListOf()) { subItem ->
                            subItem.entries.mapTo(mutableListOf()) { item ->
                                AmountSelectorItem(
                                    title = item.key,
                                    planList = item.value
                                )
                            }
                        }.also { filteredData ->
                            bindSelector(
                                items = filteredData,
                                title = R.string.select_fund_provider_amount,
                                view = requireView().findViewById<View>(R.id.credit_plan_selector_amount),
                                onPageChanged = { secondPosition ->
                                    val plans = filteredData[secondPosition].planList.map {
                                        // Each plan in the picked amount becomes one installment
                                        // page.
                                        InstallmentSelectorItem(plan = it)
                                    }
                                    requireView().findViewById<TextView>(
                                        R.id.textView_credit_plan_amount_per_installment_amount
                                    ).setNumberText(plans[0].plan.installmentAmount.toInt())

                                    requireView().findViewById<TextView>(
                                        R.id.textView_credit_plan_final_amount
                                    ).setNumberText(plans[0].plan.payableAmount.toInt())

                                    requireView().findViewById<TextView>(R.id.textView_credit_plan_description).apply {
                                        // The first plan becomes the selection right away, so a
                                        // button click before any installment pick still sends a
                                        // uuid matching the texts shown.
                                        fundProviderPlan.value = plans[0].plan
                                        text = fundProviderPlan.value?.description
                                    }
                                    bindSelector(
                                        items = plans,
                                        title = R.string.select_fund_provider_installment,
                                        view = requireView().findViewById<View>(R.id.credit_plan_selector_installment),
                                        pageMarginPx = 0.19,
                                        pageOffsetPx = 0.15,
                                        onPageChanged = { thirdPosition ->
                                            plans[thirdPosition].plan.let {
                                                // An installment pick replaces the selection and
                                                // rewrites the description, per-installment amount
                                                // and final amount.
                                                fundProviderPlan.value = it
                                                requireView().findViewById<TextView>(R.id.textView_credit_plan_description).apply {
                                                    text = fundProviderPlan.value?.description
                                                }
                                                requireView().findViewById<TextView>(R.id.textView_credit_plan_amount_per_installment_amount).apply {
                                                    setNumberText(it.installmentAmount.toInt())
                                                }
                                                requireView().findViewById<TextView>(R.id.textView_credit_plan_final_amount).apply {
                                                    setNumberText(it.payableAmount.toInt())
                                                }
                                            }
                                        }
                                    )
                                }
                            )
                        }
                }
            )
        }
        // Shown on every call, including when the selectors were already bound.
        requireView().findViewById<NestedScrollView>(R.id.scrollView_credit_plan).visibility = View.VISIBLE
    }

    /**
     * Returns the subject that onResume emits on.
     */
    override fun refresh(): PublishSubject<Unit> {
        return buttonClicks
    }

    override lateinit var receiptPlan: Observable<String>

    /**
     * Builds the detail screen model from the navigation arguments' result url, the wallet, the
     * receipt rows and the selected plan, then navigates to it.
     */
    override fun showReceipt(
        header: String,
        receiptItems: List<PlanReceiptDomain>,
        footer: String,
        planId: String,
        creditWalletDomain: CreditWalletDomain,
        card: String
    ) {
        // Navigation is skipped when the fragment has no context.
        context?.apply {
            navigate(
                FragmentCreditPlanDirections.actionCreditPlanToDetail(
                    NavModelCreditPlanDetail(
                        resultUrl = args.creditPlan.resultUrl,
                        planId = planId,
                        cardTitle = creditWalletDomain.title.orEmpty(),
                        cardIcon = creditWalletDomain.icon.orEmpty(),
                        cardAmount = creditWalletDomain.balance ?: 0L,
                        cardInstallment = creditWalletDomain.installmentCount,
                        cardColor = creditWalletDomain.color,
                        header = header,
                        footer = footer,
                        receipt = receiptItems.map {
                            NavModelPlanReceipt(
                                title = it.title,
                                value = it.value,
                                description = it.description,
                                expandable = it.expandable,
                                isDescriptionItem = it.isDescriptionItem
                            )
                        },
                        card = creditWalletDomain.description.orEmpty(),
                        groupsHeaderTitle = fundProviderPlan.value?.groupsHeaderTitle.orEmpty(),
                        groups = fundProviderPlan.value?.groups.orEmpty().map {
                            NavModelCreditPlanGroup(
                                groupId = it.groupId,
                                title = it.title,
                                cost = it.cost,
                                subTitle = it.subTitle,
                                description = it.description,
                                active = it.active,
                                visible = it.visible,
                                iconFileName = it.iconFileName,
                                linkTitle = it.linkTitle,
                                linkUrl = it.linkUrl
                            )
                        }
                    ),
                    useSheet = fundProviderPlan.value?.display?.usability!!,
                    textTitle = fundProviderPlan.value?.display?.title!!,
                    textMessage = fundProviderPlan.value?.display?.message!!
                )
            )
        }
    }

    override fun retry(): PublishSubject<Unit> {
        return retryClicks
    }

    /**
     * Signals subscribers of retry() through retryClicks.
     */
    override fun onRetry() {
        retry().onNext(Unit)
    }

    /**
     * Stores the flag and applies it to the progress button; requireView throws if the view does
     * not exist yet or is gone.
     */
    override fun setButtonEnabled(enabled: Boolean) {
        isButtonEnabled = enabled
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_credit_plan).run {
            isEnabled = enabled
        }
    }

    /**
     * GONE removes the shimmer from layout when hidden, rather than only making it invisible.
     */
    override fun setShimmerVisible(visible: Boolean) {
        isShimmerVisible = visible
        requireView().findViewById<ListShimmerView>(R.id.shimmer_credit_plan).run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Stores the flag and switches the progress button's loading state.
     */
    override fun setButtonLoading(loading: Boolean) {
        isButtonLoading = loading
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_credit_plan).setLoading(loading)
    }

}
