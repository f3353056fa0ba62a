/*
 * Shows one credit plan's details from its navigation arguments and routes the confirm action
 * onward. The details are a header, receipt rows and a card tinted with the plan colour. The plan
 * in args is read-only and feeds every bind step in onViewCreated. The presenter is registered as
 * a lifecycle observer for the whole life of the fragment, and here it is only used to log
 * analytics events. A choose-journey fragment result stores a group id in pendingJourney, and the
 * next onResume turns that id into navigation through proceedToRegistration, which then clears it.
 */
package com.prisalin.app.android.ui.credit.detail

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import color.isDarkColor
import color.parseColor
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.credit.NavModelCreditChooseFlow
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistration
import com.prisalin.traffic_infringement.util.bindText
import com.prisalin.app.android.image.loader.ImageLoader
import kotlinx.android.synthetic.main.fragment_plan_detail.*
import org.koin.android.ext.android.inject
import com.prisalin.app.android.ui.credit.detail.FragmentPlanDetailDirections
import com.prisalin.app.android.ui.credit.detail.FragmentPlanDetailArgs
import plandetail.PlanReceiptItem
import plandetail.ViewPlanDetail
import adapters.ReceiptAdapter

class FragmentPlanDetail : FragmentBase(), ViewPlanDetail {

    private val presenter: PresenterPlanDetail by inject()

    private val args: FragmentPlanDetailArgs by navArgs()

    private val imageLoader: ImageLoader by inject()

    /**
     * Created in onCreate, so it already exists when onViewCreated attaches it to the receipt
     * list.
     */
    private lateinit var adapter: ReceiptAdapter

    // Group id delivered by the choose-journey result; opens the flow again on resume
    private var pendingJourney: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_plan_detail, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addObserver call in onCreate, so the injected presenter stops receiving
        // this fragment's lifecycle events.
        lifecycle.removeObserver(presenter)
    }

    override fun onResume() {
        super.onResume()
        // An empty string means no journey is pending; proceedToRegistration resets it to empty
        // after navigating, so a later resume does not navigate again.
        if (pendingJourney.isNotEmpty()) {
            proceedToRegistration()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar_2,
            title = getString(R.string.plan_detail_screen_title),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { goBack() }
        )

        // The callback is bound to viewLifecycleOwner, so it is dropped along with the view.
        // System back and the toolbar arrow both go through goBack, so the back event is logged
        // either way.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goBack()
                }
            })

        setupReceiptList()
        bindHeader()
        bindCardInfo()
        setupConfirmButton()

        // This listener only stores the id; navigation is left to onResume. A bundle without the
        // string leaves pendingJourney unchanged.
        setFragmentResultListener("SHOULD_OPEN_BOTTOM_SHEET_CHOOSE_JOURNEY") { _, bundle ->
            bundle.getString("SHOULD_OPEN_BOTTOM_SHEET_CHOOSE_JOURNEY")?.let {
                pendingJourney = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        adapter = ReceiptAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun goBack() {
        presenter.trackEvent("Credit_Pre_Reg_PlansDetail_BK")
        findNavController().navigateUp()
    }

    private fun proceedToRegistration() {
        // The active groups only decide which destination is used; the selection below is applied
        // to the full group list.
        val activeGroups = args.plan.groups.filter { it.active }

        val navDirections = if (activeGroups.isNotEmpty()) {
            val updatedGroups = run {
                var firstActiveSelected = false
                // With a pending id, each group, active or not, is selected exactly when its
                // groupId matches. Without one, only the first active group is switched to
                // selected and the rest keep their own flag. Example: groups A (inactive), B
                // (active) and C (active) with no pending id give B selected, with A and C as they
                // were; a pending id of C selects only C.
                args.plan.groups.map { group ->
                    when {
                        pendingJourney.isNotEmpty() -> group.copy(selected = group.groupId == pendingJourney)
                        group.active && !firstActiveSelected -> {
                            firstActiveSelected = true
                            group.copy(selected = true)
                        }
                        else -> group
                    }
                }
            }
            FragmentPlanDetailDirections.actionToChooseFlowAndPreRegistration(
                chooseFlow = NavModelCreditChooseFlow(
                    groupsHeaderTitle = args.plan.groupsHeaderTitle,
                    groups = updatedGroups
                ),
                preRegistration = NavModelCreditPreRegistration(
                    resultUrl = args.plan.resultUrl,
                    planId = args.plan.planId
                )
            )
        } else {
            // When no group is active, the choose-flow step is skipped and pre-registration opens
            // directly with the plan's resultUrl and planId.
            FragmentPlanDetailDirections.actionToPreRegistration(
                NavModelCreditPreRegistration(
                    resultUrl = args.plan.resultUrl,
                    planId = args.plan.planId
                )
            )
        }

        navigateWithDirection(navDirections)
        pendingJourney = ""
    }

    private fun bindHeader() {
        textView_header_plan_detail.bindText(args.plan.header)
    }

    private fun setupReceiptList() {
        rcvReceipt.adapter = adapter
        // Each receipt entry of the plan is wrapped in one PlanReceiptItem, keeping the same
        // order.
        val receiptItems = args.plan.receipt.map { PlanReceiptItem(it) }
        adapter.setItems(receiptItems)
        rcvReceipt.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        adapter.notifyDataSetChanged()
    }

    private fun bindCardInfo() {
        // An empty icon URL leaves the image view as the layout defines it.
        args.plan.cardIcon.takeIf { it.isNotEmpty() }?.let { iconUrl ->
            imageLoader.load(iconUrl, imageView = imageView_item_credit_plan_detail_wallet_icon)
        }

        txtCardTitle.text = args.plan.cardTitle

        // installment_count_format is filled with cardInstallment through String.format.
        txtCardInstallment.text =
            requireContext().getString(R.string.installment_count_format).format(args.plan.cardInstallment)

        txtCardPrice.text = args.plan.card

        // SRC_IN keeps the shape of the background and replaces its colours with the parsed
        // cardColor.
        cardPalette.background.setColorFilter(
            parseColor(args.plan.cardColor),
            PorterDuff.Mode.SRC_IN
        )

        // The same cardColor, tested by isDarkColor with 0.25f, picks the dark or the light
        // pattern drawable.
        imgPattern.setImageResource(
            if (isDarkColor(args.plan.cardColor, 0.25f)) R.drawable.ic_credit_pattern_dark
            else R.drawable.ic_credit_pattern_light
        )
    }

    private fun setupConfirmButton() {
        btnConfirm.setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )
        // Resets the button to a non-loading, enabled state each time the view is built.
        btnConfirm.setLoading(false)
        btnConfirm.isEnabled = true

        btnConfirm.setOnClickListener {
            presenter.trackEvent("Credit_Pre_Reg_PlansDetail_Conf")
            // When needsChooseFlow is false, the choose-flow destination opens with flowType and
            // flowId. When it is true, the plan's groups go through proceedToRegistration instead.
            if (!args.needsChooseFlow) {
                navigateWithDirection(
                    FragmentPlanDetailDirections.actionToChooseFlow(
                        flowType = args.flowType,
                        flowId = args.flowId
                    )
                )
            } else {
                proceedToRegistration()
            }
        }
    }
}
