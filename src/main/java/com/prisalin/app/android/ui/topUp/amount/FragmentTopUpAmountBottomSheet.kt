/*
 * Runs a bottom sheet where the user types a top-up amount or taps a recommended one, sees
 * optional amazing-charge package details, and on confirmation hands a TopUpConfirmParams to the
 * target fragment. The view does not pull data itself. It exposes PublishSubjects (amount taps,
 * params, switch state) and Variables (typed amount, clear requests) to the presenter, which is
 * attached as a lifecycle observer, and it renders through the TopUpAmountView methods it
 * overrides. onCreate must run before onViewCreated because it reads the arguments and builds the
 * adapters that onViewCreated attaches. continueBtn exists only after onViewCreated.
 */
package com.prisalin.app.android.ui.topUp.amount

import com.jakewharton.rxbinding2.view.RxView
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.AmazingChargeDescItemView
import com.prisalin.app.android.domain.model.AmountItemView
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.navigation.model.bill.TopUpChargeAmazingPackagesItemOsConfirmParams
import com.prisalin.navigation.model.bill.TopUpChargePackagesItemOsConfirmParams
import com.prisalin.navigation.model.bill.TopUpConfirmParams
import com.prisalin.navigation.model.bill.TopUpInfoConfirmParams
import com.prisalin.navigation.model.bill.TopUpInfoItemConfirmParams
import com.prisalin.navigation.model.topup.TopUpInfoOs
import com.prisalin.navigation.model.topup.TopupBottomSheetParams

import io.reactivex.subjects.PublishSubject

import java.text.NumberFormat
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_bottom_sheet_topup_amounts.*

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

import qn.AmountRecommendationItem
import qn.PlateDetailsResult
import qn.TopUpAmountHost
import topupamount.TopUpAmountView

import rn.AmazingChargeItem

import tr.onAmountChanged
import tr.setupBottomSheetDialog

import ur.InputViewBindings

import com.prisalin.app.android.analytics.AnalyticsTracker

class FragmentTopUpAmountBottomSheet : BottomSheetDialogFragment(), TopUpAmountView {

    companion object {
        /**
         * Stores the params under the key "info", and onCreate reads them back under the same key,
         * so the two keys must match.
         */
        fun newInstance(topupBottomSheetParams: TopupBottomSheetParams): FragmentTopUpAmountBottomSheet {
            val instance = FragmentTopUpAmountBottomSheet()
            val args = Bundle()
            args.putParcelable("info", topupBottomSheetParams)
            instance.arguments = args
            return instance
        }
    }

    /**
     * Registered as a lifecycle observer in onCreate and removed again in onDestroy.
     */
    private val presenter: PresenterTopUpAmountBottomSheet by inject()

    private val firebase: AnalyticsTracker by inject(named("firebase"))

    /**
     * Assigned only in onViewCreated, so calling selectReset before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var continueBtn: io.reactivex.Observable<Any>
    override fun selectReset() = continueBtn

    /**
     * Set only when the arguments hold a parcelable under "info". Without it, hideProgress and
     * showAmountDetails throw on access.
     */
    private lateinit var info: TopupBottomSheetParams
    /**
     * Emits the item each time a recommendation row's click callback fires; the callbacks are
     * wired in setAmounts.
     */
    private val amountClicks = PublishSubject.create<AmountItemView>()
    private lateinit var adapterRecommendations: com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>
    private lateinit var adapterAmazingChargeDesc: com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>
    private lateinit var sectionRecommendations: com.xwray.groupie.Section
    private val paramsSubject = PublishSubject.create<TopupBottomSheetParams>()
    private val checkedSubject = PublishSubject.create<Boolean>()
    /**
     * Latest typed amount, starting at 0. A null value from the change callback leaves the
     * previous amount in place.
     */
    private var amountVariable = Variable<Long>(0L)
    /**
     * Set to true on each clear-button press; nothing in this class sets it back to false.
     */
    private var clearRequested = Variable<Boolean>(false)
    private val numberFormat = NumberFormat.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_bottom_sheet_topup_amounts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Configures the BottomSheetDialog that onCreateDialog built.
        dialog?.run {
            setupBottomSheetDialog(this)
        }
        context?.let {
            // Three-column vertical grid. Its adapter was created in onCreate and already holds
            // sectionRecommendations.
            rvRecommendations.layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
            rvRecommendations.adapter = adapterRecommendations
        }

        switchAmazing.setOnCheckedChangeListener { buttonView, isChecked -> onAmazingToggled(buttonView, isChecked) }

        btnContinue.isEnabled = true
        onAmountChanged(etValue, true) {
            it?.let {
                amountVariable.value = it.toLong()
            }
        }
        InputViewBindings.onClearClicked(etValue) {
            clearRequested.value = true
        }
        etValue.setupClearButton()
        btnContinue.setLoading(false)
        // throttleFirst lets one tap through and drops the following taps for one second. For
        // example, taps at 0 ms, 400 ms and 1200 ms emit only the 0 ms and 1200 ms taps.
        continueBtn = RxView.clicks(btnContinue).throttleFirst(1, TimeUnit.SECONDS)
        bindListeners()
    }

    private fun bindListeners() {
        rvRecommendations.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Hides the keyboard on any touch inside the grid. It still returns the default
            // result, so the touch reaches the tapped item.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                this@FragmentTopUpAmountBottomSheet.view?.let { view ->
                    view.hideKeyboard()
                }
                return super.onInterceptTouchEvent(rv, e)
            }
        })
        etValue.setOnFocusChangeListener { v, hasFocus ->
            hideKeyboardOnFocusLost(v, hasFocus)
        }
    }

    /**
     * Hides the keyboard only when the field has lost focus and the view now focused is not
     * another EditText. When nothing in the fragment has focus, findFocus returns null, which is
     * not an EditText, so the keyboard is hidden.
     */
    private fun hideKeyboardOnFocusLost(view: View, hasFocus: Boolean) {
        val focusedView = this.view?.findFocus()
        if (!hasFocus && focusedView !is EditText) {
            view.hideKeyboard()
        }
    }

    /**
     * Also fires when setToggle changes isChecked, so programmatic changes are emitted too, not
     * only user taps.
     */
    private fun onAmazingToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        selectToggle().onNext(isChecked)
    }

    /**
     * Tells the host about the cancel only if the target fragment implements TopUpAmountHost;
     * otherwise the dialog just cancels.
     */
    override fun onCancel(dialog: DialogInterface) {
        (targetFragment as? TopUpAmountHost)?.onTopUpAmountCancel()
        super.onCancel(dialog)
    }

    /**
     * Each row receives the total package count. The section is shown only when the list is
     * non-empty and the item's isAmazingCharge is set.
     */
    private fun bindAmazingCharge(item: AmountItemView) {
        tvAmazingChargeAds.text = item.message
        rvAmazingChargeDesc.layoutManager = LinearLayoutManager(context)
        rvAmazingChargeDesc.adapter = adapterAmazingChargeDesc
        adapterAmazingChargeDesc.update(item.chargeAmazingPackagesItemOs.map { AmazingChargeItem(AmazingChargeDescItemView(it.imageId, it.leftValue, it.rightValue), item.chargeAmazingPackagesItemOs.size) })
        setAmazingVisibility(item.chargeAmazingPackagesItemOs.isNotEmpty() && item.isAmazingCharge)
    }

    /**
     * The ad text stays hidden even inside a visible group when its text is null or empty.
     */
    private fun setAmazingVisibility(visibility: Boolean) {
        if (visibility) {
            viewInAppGroup.visibility = View.VISIBLE
            tvAmazingChargeAds.visibility = if (tvAmazingChargeAds.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        } else {
            viewInAppGroup.visibility = View.GONE
            tvAmazingChargeAds.visibility = View.GONE
        }
    }

    override fun setDescription(value: String) {
        note1 = value
        tvTopupNote1.text = getFirstNote()
    }

    override fun selectParams(): PublishSubject<TopupBottomSheetParams> = paramsSubject
    override fun selectToggle(): PublishSubject<Boolean> = checkedSubject

    override fun setSubDescription(value: String) {
        note2 = value
        tvTopupNote2.text = getSecondNote()
    }

    fun getSecondNote(): String = note2

    /**
     * Writes the amount as plain digits without grouping separators.
     */
    override fun setSelected(amount: Int) {
        etValue.setText(amount.toString())
    }

    override fun setToggle(isChecked: Boolean) {
        switchAmazing.isChecked = isChecked
    }

    /**
     * Clearing focus triggers hideKeyboardOnFocusLost through the focus listener.
     */
    override fun showEmpty() {
        etValue.setText("")
        etValue.clearFocus()
    }

    override fun publisherDetails(): Variable<Boolean> = clearRequested

    /**
     * Passing false only stores the flag; views already made visible stay visible.
     */
    override fun setParamsVisible(isVisible: Boolean) {
        amountVisible = isVisible
        if (isAmountVisible()) {
            tvTopupNote1.visibility = View.VISIBLE
            tvTopupNote2.visibility = View.VISIBLE
            switchAmazing.visibility = View.VISIBLE
            vAmazingDivider.visibility = View.VISIBLE
            space1.visibility = View.VISIBLE
        }
    }

    /**
     * GONE also removes the input's space from the layout, unlike INVISIBLE.
     */
    override fun setSelectedIndex(isVisible: Boolean) {
        tilValue.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun isAmountVisible(): Boolean = amountVisible

    override fun publisherTopUpId(): Variable<Long> = amountVariable

    /**
     * Holds the last value passed to setParamsVisible. note1 and note2 hold the last description
     * texts set.
     */
    private var amountVisible = false
    private var note1: String = ""
    private var note2: String = ""

    fun getFirstNote(): String = note1

    /**
     * The new list only chooses which amazing section to show; a null list hides it. The grid's
     * existing rows are redrawn, not replaced.
     */
    override fun updateAmounts(amounts: List<AmountItemView>?) {
        amounts?.firstOrNull { it.clicked }?.let {
            bindAmazingCharge(it)
        } ?: setAmazingVisibility(false)
        rvRecommendations.adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the grid contents. The first item with clicked set drives the amazing section, and
     * if none has it set, the section is hidden.
     */
    override fun setAmounts(list: List<AmountItemView>) {
        list.firstOrNull { it.clicked }?.let {
            bindAmazingCharge(it)
        } ?: setAmazingVisibility(false)
        sectionRecommendations.update(list.map {
            AmountRecommendationItem(it) { item ->
                selectAmount().onNext(item)
            }
        })
    }

    override fun selectAmount(): PublishSubject<AmountItemView> = amountClicks

    /**
     * A null result changes nothing. The factor error takes precedence over the range error. "%,d"
     * groups digits in the default locale, e.g. 1000000 becomes "1,000,000".
     */
    override fun displayInfo(plateDetailsResult: PlateDetailsResult?, info: TopUpInfoOs) {
        plateDetailsResult?.let {
            btnContinue.isEnabled = it.isValid
            when {
                plateDetailsResult.isAmountFactorError -> tilValue.error = getString(R.string.fragment_bottomsheet_topup_optional_amount_factor_error, info.amountFactor.toString())
                plateDetailsResult.isAmountRangeError -> tilValue.error = getString(R.string.fragment_bottomsheet_topup_optional_amount_range_error,
                        String.format("%,d", info.minAmount), String.format("%,d", info.maxAmount))
                else -> tilValue.error = null
            }
        }
    }

    /**
     * Uses the style returned by getTheme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    /**
     * Re-emits the stored params into paramsSubject.
     */
    override fun hideProgress() {
        selectParams().onNext(info)
    }

    /**
     * Sends a null simType as 2, repeats name, number and imageId in two positions, and passes an
     * empty string in the slot after the amount.
     */
    override fun showAmountDetails(amountItemView: AmountItemView, chargeMinAmount: Long, chargeType: Int, chargeTypeTitle: String) {
        // A non-zero amount replaces the selected package's amount and leaves every package uncharged
        val isChargeCode = chargeMinAmount != 0L
        (targetFragment as? TopUpAmountHost)?.onTopUpAmountConfirm(TopUpConfirmParams(
                chargeType,
                chargeTypeTitle,
                info.name,
                info.name,
                info.operatorType,
                info.color,
                if (isChargeCode) chargeMinAmount.toInt() else amountItemView.amount,
                "",
                info.number,
                info.imageId,
                info.info.let { topUpInfo ->
                    TopUpInfoConfirmParams(
                            topUpInfo.topupInfoItems.map {
                                // A package is marked as selected only when no charge amount was
                                // given, its amount equals the chosen item's amount, and its
                                // item's chargeType matches. Example: chargeMinAmount 0, amount
                                // 50000, chargeType 1 marks the 50000 package under chargeType 1
                                // and no other; chargeMinAmount 20000 marks none.
                                TopUpInfoItemConfirmParams(
                                        it.subDescription,
                                        it.chargeType,
                                        it.description,
                                        it.variantAvailable,
                                        it.chargePackageOs.map { chargePackage ->
                                            TopUpChargePackagesItemOsConfirmParams(
                                                    chargePackage.message,
                                                    chargePackage.amount,
                                                    chargePackage.amountDescription,
                                                    chargePackage.description,
                                                    chargePackage.cellNumber,
                                                    !isChargeCode && chargePackage.amount == amountItemView.amount && it.chargeType == chargeType,
                                                    chargePackage.isDefault,
                                                    chargePackage.info.map { amazingPackage ->
                                                        TopUpChargeAmazingPackagesItemOsConfirmParams(
                                                                amazingPackage.imageId,
                                                                amazingPackage.leftValue,
                                                                amazingPackage.rightValue
                                                        )
                                                    }
                                            )
                                        }
                                )
                            },
                            topUpInfo.defaultChargePackage,
                            topUpInfo.maxAmount,
                            topUpInfo.minAmount,
                            topUpInfo.amountFactor
                    )
                },
                info.name,
                info.number,
                info.imageId,
                info.simType ?: 2
        ))
        // Dismisses after the host is notified. Without a TopUpAmountHost target it only
        // dismisses.
        dismiss()
    }

    /**
     * Creates the adapters here rather than in onViewCreated, so a recreated view reuses the same
     * adapters and section.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getParcelable<TopupBottomSheetParams>("info")?.let {
                info = it
            }
        }
        lifecycle.addObserver(presenter)
        adapterAmazingChargeDesc = com.xwray.groupie.GroupAdapter()
        adapterRecommendations = com.xwray.groupie.GroupAdapter()
        sectionRecommendations = com.xwray.groupie.Section()
        // The section is the adapter's only group; later updates change the section, not the
        // adapter.
        adapterRecommendations.update(listOf(sectionRecommendations))
    }

    override fun getTheme(): Int {
        return R.style.CircleBottomSheetDialogTheme
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun setMinMax(min: Long?, max: Long?) {
    }
}
