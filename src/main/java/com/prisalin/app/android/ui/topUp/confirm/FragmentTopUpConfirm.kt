/*
 * Shows the top-up confirmation screen for one phone number and sends the user's actions out as
 * events. The presenter is attached as a lifecycle observer for the fragment's whole life, and the
 * view-event subjects declared by ViewTopUpConfirm carry pay clicks, back presses, sheet requests
 * and operator-image requests to whoever subscribes. Data enters once through the "info" argument
 * in onCreate, is bound in onViewCreated, and can later be replaced by showConfirmParams, which
 * rebinds only the card title and amount. info, operator and phoneNumber must be set in onCreate
 * before any view code reads them.
 */
package com.prisalin.app.android.ui.topUp.confirm

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import util.BitmapUtils

import app.common.util.extension.resolveColor

import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.amount.FragmentTopUpAmountBottomSheet
import com.prisalin.common.base.collectFlow
import com.prisalin.navigation.model.bill.TopUpConfirmParams
import com.prisalin.navigation.model.topup.ChargeAmazingPackagesItemOs
import com.prisalin.navigation.model.topup.ChargePackagesItemOs
import com.prisalin.navigation.model.topup.NavModelTopUpButtonClick
import com.prisalin.navigation.model.topup.TopUpInfoOs
import com.prisalin.navigation.model.topup.TopUpInfosItemOs
import com.prisalin.navigation.model.topup.TopupBottomSheetParams

import core.common.ui.extensions.px
import extensions.setDrawableIcon
import extensions.setPrice

import com.prisalin.app.android.image.loader.ImageLoader

import transformation.ImageTransformation

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_top_up_confirm.*

import org.koin.android.ext.android.inject

import com.prisalin.common.utils.PhoneNumber

import store.SessionStore

import sheet.BottomSheetCallback

import topup.ViewTopUpConfirm

class FragmentTopUpConfirm : FragmentBase(),
    ViewTopUpConfirm, BottomSheetCallback {

    /**
     * Set in onCreate and never reassigned, so it keeps the number from the launch arguments even
     * after showConfirmParams swaps info.
     */
    private lateinit var phoneNumber: String
    /**
     * Read by nearly every method here; if the "info" argument is absent, the first read in
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var info: TopUpConfirmParams
    /**
     * Resolved once from info.operatorName; it supplies operatorId to both pay-click events.
     */
    private lateinit var operator: OperatorEnum

    /**
     * Emptied and stripped of its click listener in onDestroyView, so no item callback outlives
     * the view.
     */
    private val groupAdapter = com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>()
    private val presenter: PresenterTopUpConfirm by inject()
    private val imageLoader: ImageLoader by inject()

    /**
     * PublishSubject delivers an event only to subscribers present at the moment onNext is called;
     * nothing is buffered for later subscribers.
     */
    override val phonePayClickSubject: PublishSubject<NavModelTopUpButtonClick> = PublishSubject.create()
    override val cellPayClickSubject: PublishSubject<NavModelTopUpButtonClick> = PublishSubject.create()
    override val backPressSubject: PublishSubject<Unit> = PublishSubject.create()

    override val packageSheetSubject = PublishSubject.create<TopupBottomSheetParams>()
    override val simpleSheetSubject = PublishSubject.create<TopupBottomSheetParams>()
    private val viewModel: SessionStore by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_top_up_confirm, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter then receives this fragment's lifecycle callbacks until it is removed in
        // onDestroy.
        lifecycle.addObserver(presenter)
        arguments?.let { arguments ->
            arguments.getParcelable<TopUpConfirmParams>("info")?.let {
                this.info = it
            }
        }
        // valueOf needs an exact constant name and throws IllegalArgumentException for anything
        // else, so an unknown operatorName stops the fragment in onCreate.
        operator = OperatorEnum.valueOf(info.operatorName)
        phoneNumber = info.cellNumber
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun onDestroyView() {
        // Listeners are cleared before super so the synthetic view references are still reachable
        // when they are released.
        groupAdapter.setOnItemClickListener(null)
        groupAdapter.clear()
        top_up_confirm_phone_pay_btn.setOnClickListener(null)
        super.onDestroyView()
    }

    /**
     * Bottom-sheet dismissal needs no reaction on this screen.
     */
    override fun onDismiss() {

    }

    override fun showCardIcon(url: String) {
        imageLoader.load(url, ImageTransformation(), imageView = topup_confirm_card_icon)
    }

    override fun setProgressVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        top_up_confirm_btn_progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed with the view; being enabled, it
        // takes every back press and turns it into a backPressSubject event instead of the default
        // pop.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressSubject.onNext(Unit)
            }
        })
        setupToolbar(
            toolbar = toolbar_2,
            title = getString(R.string.congestion_pay_details),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { backPressSubject.onNext(Unit) }
        )

        top_up_confirm_phone_number_txt.text = phoneNumber
        top_up_confirm_charge_type.setText(R.string.charge_type)
        top_up_confirm_phone_pay_btn.setOnClickListener { onCellPayClick(it) }
        top_up_confirm_charge_info.setOnClickListener {
            onChargeInfoClick(it)
        }

        // getColorStateList returns a nullable value, and the !! throws if the resource cannot be
        // resolved.
        top_up_confirm_phone_pay_btn.setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )

        top_up_confirm_cell_pay_btn.setOnClickListener { onPhonePayClick(it) }

        // Two stacked layers: a top-to-bottom gradient built from info.color, with the pattern
        // bitmap drawn over it. Both use the same 8 px-converted corner radius so their rounded
        // edges line up.
        top_up_confirm_background.background = LayerDrawable(
            arrayOf<Drawable>(
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, info.color.map({ color ->
                        resolveColor(
                            color
                        )
                    }).toIntArray()
                )
                    . apply {
                        cornerRadius = requireContext().px(8).toFloat()
                    },
                RoundedBitmapDrawableFactory.create(
                    requireContext().resources,
                    BitmapUtils.getBitmap(requireContext(), R.drawable.ic_pattern)
                ).also {
                    it.cornerRadius = requireContext().px(8).toFloat()
                }
            )
        )

        // Maps the operator to its display name; for example "RIGHTEL" gives the rightel string,
        // and any other constant gives "", leaving charge_format filled with an empty name.
        val operatorNameDescription = when (OperatorEnum.valueOf(info.operatorName)) {
            OperatorEnum.MTN -> getString(R.string.irancell)
            OperatorEnum.RIGHTEL -> getString(R.string.rightel)
            OperatorEnum.MCI -> getString(R.string.mci)
            else -> ""
        }
        top_up_confirm_operator_txt.text = getString(R.string.charge_format).format(operatorNameDescription)
        fragment_add_reminder_label.setDrawableIcon(R.drawable.ic_arrow_left_green)
        bindCardInfo()
    }

    /**
     * Called at view creation and again from showConfirmParams, so a new amount or charge-type
     * title pushed later is reflected. Passing the same dimension for both sizes renders the whole
     * price at one size.
     */
    private fun bindCardInfo() {
        top_up_confirm_charge_type_txt.text = info.chargeTypeTitle
        topup_confirm_card_amount.setPrice(
            price = info.amount,
            sizeBigger = resources.getDimension(R.dimen.dimen_16sp).toInt(),
            sizeSmaller = resources.getDimension(R.dimen.dimen_16sp).toInt(),
            faDigits = false
        )
    }

    /**
     * Takes the number from phoneNumber, fixed in onCreate, and normalizes it through PhoneNumber
     * before emitting.
     */
    private fun onPhonePayClick(view: View) {
        phonePayClickSubject.onNext(
            NavModelTopUpButtonClick(
                chargeType = info.chargeType,
                amount = info.amount,
                operatorId = operator.code,
                targetedCellNumber = PhoneNumber(phoneNumber).normalized(),
                cellNumberType = info.simType
            )
        )
    }

    /**
     * Unlike onPhonePayClick, it reads info.cellNumber directly, so it follows any info replaced
     * by showConfirmParams.
     */
    private fun onCellPayClick(view: View) {
        cellPayClickSubject.onNext(
            NavModelTopUpButtonClick(
                chargeType = info.chargeType,
                amount = info.amount,
                operatorId = operator.code,
                targetedCellNumber = PhoneNumber(info.cellNumber).normalized(),
                cellNumberType = info.simType
            )
        )
    }


    /**
     * Copies info.info into the navigation models. A null info.info yields an empty item list and
     * null amount bounds, and null strings become "", so the sheet parameters contain no null
     * text.
     */
    private fun onChargeInfoClick(view: View) {
        TopupBottomSheetParams(
            info.info.let { item ->
                TopUpInfoOs(
                    topupInfoItems = item?.topupInfoItems?.map {
                        TopUpInfosItemOs(
                            subDescription = it.subDescription,
                            chargeType = it.chargeType,
                            description = it.description,
                            variantAvailable = it.variantAvailable,
                            chargePackageOs = it.chargePackageOs.map {
                                ChargePackagesItemOs(
                                    message = it.message,
                                    amount = it.amount,
                                    amountDescription = it.amountDescription,
                                    description = it.description,
                                    cellNumber = it.cellNumber,
                                    isSelect = it.isSelect,
                                    isDefault = it.isDefault,
                                    info = it.info.map {
                                        // Missing image id or side values become empty strings.
                                        ChargeAmazingPackagesItemOs(
                                            imageId = it.imageId ?: "",
                                            leftValue = it.leftValue ?: "",
                                            rightValue = it.rightValue ?: ""
                                        )
                                    }
                                )
                            }
                        )
                    } ?: emptyList(),
                    defaultChargePackage = item?.defaultChargePackage,
                    maxAmount = item?.maxAmount,
                    minAmount = item?.minAmount,
                    amountFactor = item?.amountFactor
                )
            },
            info.name ?: "",
            info.color,
            info.number ?: "",
            info.imageId ?: "",
            info.amount,
            info.simType,
            info.operatorType ?: "",
            info.chargeType.toString()
        ).let {
            // Without package items only the plain amount sheet is offered
            when {
                // For example, when info.info is null the item list was mapped to emptyList(), so
                // this branch emits to simpleSheetSubject.
                it.info.topupInfoItems.isNullOrEmpty() -> {
                    simpleSheetSubject.onNext(it)
                }
                else -> {
                    // One or more package items send the full mapped data to the package sheet.
                    packageSheetSubject.onNext(it)
                }
            }
        }

    }

    /**
     * No UI is shown for this state.
     */
    override fun showComingSoon() {
    }

    override fun showAmountSheet(topupBottomSheetParams: TopupBottomSheetParams) {
        // The target fragment and request code 100 give the sheet a way to hand results back here;
        // fragmentManager!! throws if the fragment is detached when this runs.
        FragmentTopUpAmountBottomSheet.newInstance(topupBottomSheetParams).also {
            it.setTargetFragment(this, 100)
        }.show(fragmentManager!!, "javaClass")
    }

    override fun showConfirmParams(topUpConfirmParams: TopUpConfirmParams) {
        // Only info is replaced; operator and phoneNumber keep their onCreate values.
        this.info = topUpConfirmParams
        bindCardInfo()
    }

    override fun setPayButtonLoading(isLoading: Boolean) {
        top_up_confirm_phone_pay_btn.setLoading(isLoading)
    }

    override fun setPayButtonEnabled(enabled: Boolean) {
        top_up_confirm_phone_pay_btn.isEnabled = enabled
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun navigateToAddSchedule(payload: String) {
        navigate(
            R.id.action_to_fragment_bottom_sheet_add_schedule,
            bundleOf("data" to payload)
        )
    }

    override val operatorImageSubject: PublishSubject<String> = PublishSubject.create<String>()
    override fun requestOperatorImage() {
        // Emits the image id from whichever info is current at the moment of the call.
        operatorImageSubject.onNext(info.operatorImageId)
    }

    override fun onResume() {
        super.onResume()
        // Reacts to the result of adding a reminder
        collectFlow(viewModel.results().flow()) {
            when (it.key) {
                "status" -> {
                    // The value is cast to Boolean, and a non-Boolean value throws
                    // ClassCastException. true shows a snackbar whose action opens the reminder
                    // list.
                    if (it.value as Boolean) {
                        showSnackbar(
                            getString(R.string.reminder_added),
                            getString(R.string.observation),
                            top_up_confirm_snack_layout
                        ) {
                            navigate(
                                R.id.action_topup_confirm_to_reminder_list
                            )
                        }
                    } else if (!(it.value as Boolean)) {

                        // Reached when the status is false; this snackbar has only a message and
                        // no action.
                        showSnackbar(
                            message = getString(R.string.failed),
                            group = top_up_confirm_snack_layout
                        )

                    }
                }
            }
        }
    }
}
