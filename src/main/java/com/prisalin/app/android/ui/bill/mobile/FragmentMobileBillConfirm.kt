/*
 * Shows a confirmation screen for a mobile bill from a BillConfirmInfo passed in the arguments,
 * and turns taps on the submit button into RequestBillDomain values for the presenter. onCreate
 * reads the arguments and registers the presenter as a lifecycle observer. onViewCreated binds the
 * views, picks the warning or submit button, and builds the click stream. The presenter reads that
 * stream through submits and drives the button back through setSubmitEnabled and setSubmitLoading.
 * If a warning is present, the submit step waits for the warning screen to return a positive
 * "confirm_alarm_box" result.
 */
package com.prisalin.app.android.ui.bill.mobile

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController

import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.extension.show
import com.prisalin.common.extension.setVisible
import com.prisalin.design_system.ButtonProgress
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.navigation.model.bill.BillConfirmInfo

import billconfirm.ARG_BILL_CONFIRM_INFO
import com.prisalin.app.android.ui.bill.mobile.FragmentMobileBillConfirmDirections
import billconfirm.ViewMobileBillConfirm
import util.BitmapUtils
import app.common.util.extension.toColor
import com.prisalin.app.android.image.loader.ImageLoader
import transformation.ImageTransformation
import viewutils.setCustomBackground
import core.common.ui.extensions.px
import viewutils.setAmount

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FragmentMobileBillConfirm : FragmentBase(), ViewMobileBillConfirm {
    /**
     * Image loader used only at the end of bindBillInfo, to put the term's icon into
     * image_view_bill_icon.
     */
    private val billConfirmUseCase by inject<ImageLoader>()

    /**
     * Resolved lazily on first access, which is the addObserver call in onCreate. It reads the int
     * "type" argument, and falls back to BillType.UNKNOWN.type when there are no arguments.
     */
    private val presenter: PresenterMobileBillConfirm by inject(parameters = {
        val type = BillType.billOf(arguments?.getInt("type") ?: BillType.UNKNOWN.type)
        parametersOf(type)
    })

    /**
     * A getter, so each read returns the stream current at that moment. A subscriber that reads it
     * before onViewCreated holds the placeholder subject, and nothing in this class emits into
     * that subject.
     */
    override val submits: Observable<RequestBillDomain>
        get() = requestStream

    private var requestStream: Observable<RequestBillDomain> = PublishSubject.create()
    private var billConfirmInfo: BillConfirmInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bill_confirm, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        arguments?.let {
            // The safe cast leaves the field null when the parcelable is missing or of another
            // type, and bindBillInfo then navigates up.
            billConfirmInfo = it.getParcelable<Parcelable>(ARG_BILL_CONFIRM_INFO) as? BillConfirmInfo
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Once the warning has been confirmed, swap to the submit button and submit right away
        setFragmentResultListener("confirm_alarm_box") { _, bundle ->
            if (bundle.getBoolean("confirm_alarm_box")) {
                // The performClick below only yields a request if the presenter subscribed to
                // submits after requestStream was replaced, and if the click falls outside the
                // one-second throttle window.
                requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_submit).show()
                requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_show_dialog).setVisible()
                requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_submit).performClick()
            }
        }

        setupToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.pay_bill),
            navigationIcon = R.drawable.arrow_back, onNavigationClick = {
                findNavController().navigateUp()
            })
        bindBillInfo()

        // A non-null warning title selects the warning branch. onWarningClick relies on this check
        // when it dereferences navModelBillWarning with !!.
        if (billConfirmInfo?.navModelBillWarning?.title != null) {
            requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_show_dialog).show()
            requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_submit).setVisible()
            requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_show_dialog).isEnabled =
                true
            requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_show_dialog).setLoading(false)
            requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_show_dialog)
                .setOnClickListener(this::onWarningClick)
        } else {
            requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_submit).show()
            requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_show_dialog).setVisible()
        }
        // throttleFirst passes the first click and drops any others in the next second. Clicks at
        // 0 ms, 400 ms and 1200 ms give requests at 0 ms and 1200 ms only.
        requestStream =
            RxView.clicks(requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_submit))
                .throttleFirst(1, TimeUnit.SECONDS)
                .map(this::createRequestBill)
    }

    /**
     * requireView throws if called before the view exists or after onDestroyView, so the presenter
     * must only call these two methods while the view is alive.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_submit).isEnabled = enabled
    }

    override fun setSubmitLoading(loading: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_submit).setLoading(loading)
    }

    override fun onDestroy() {
        // The presenter is removed before super.onDestroy(), so it is detached before the fragment
        // finishes its own destroy.
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindBillInfo() {
        // Every view below is filled only when info is present. With null, nothing is bound and
        // the nav controller's navigateUp() runs instead.
        billConfirmInfo?.let {
            requireView().findViewById<TextView>(R.id.tvBillTitle).text = it.title
            requireView().findViewById<TextView>(R.id.text_view_bill_amount).setAmount(
                text = it.amount,
                size = resources.getDimension(R.dimen.dimen_16sp)
                    .toInt(),
                unitSize = resources.getDimension(R.dimen.dimen_12sp)
                    .toInt()
            )
            // The alarm box group stays in its layout state unless a description is present. A
            // null imageId is passed to the loader as an empty string.
            if (it.navModelBillAlarmBox?.description != null) {
                it.navModelBillAlarmBox?.let { navModelBillAlarmBox ->
                    requireView().findViewById<Group>(R.id.group_bill_error)
                        .show()
                    requireView().findViewById<View>(R.id.view_error)
                        .setCustomBackground(
                            navModelBillAlarmBox.backgroundColor,
                            navModelBillAlarmBox.borderColor,
                            2,
                            8
                        )
                    requireView().findViewById<TextView>(R.id.tvAlarmText).text =
                        navModelBillAlarmBox.description
                    LoadWithGlide.loadImage(
                        requireView().findViewById<ImageView>(R.id.ivAlarmIcon),
                        navModelBillAlarmBox.imageId ?: ""
                    )
                }
            }
            requireView().findViewById<TextView>(R.id.tvRightValue).text = it.rightValue
            requireView().findViewById<TextView>(R.id.tvRightDesc).text =
                it.rightDescription
            requireView().findViewById<TextView>(R.id.tvLeftDesc).text = it.leftDescription
            requireView().findViewById<TextView>(R.id.tvLeftValue).text = it.leftValue

            // The !! throws a NullPointerException if the color state list cannot be resolved.
            requireView().findViewById<ButtonProgress>(R.id.button_bill_confirm_submit).setBackgroundTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.progress_button_color_states
                )!!
            )

            // Two layers: a vertical gradient at the bottom with the pattern bitmap over it. Both
            // use the same corner radius so their edges line up.
            requireView().findViewById<ConstraintLayout>(R.id.clBill).background = LayerDrawable(
                arrayOf<Drawable>(
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        if (it.term.colorRange != null && it.term.colorRange?.size!! > 1) it.term.colorRange?.map { color ->
                            color.toColor()
                        }?.toIntArray() else null
                    ).apply {
                        cornerRadius = requireContext().px(8)
                    },
                    RoundedBitmapDrawableFactory.create(
                        requireContext().resources,
                        BitmapUtils.getBitmap(requireContext(), R.drawable.ic_pattern)
                    ).apply {
                        cornerRadius = requireContext().px(8)
                    }
                )
            )

            billConfirmUseCase.load(
                it.term.imageId,
                ImageTransformation(),
                imageView = requireView().findViewById<ImageView>(R.id.image_view_bill_icon)
            )
        } ?: findNavController().navigateUp()

    }

    private fun onWarningClick(view: View) {
        // Sends the whole warning model to the warning screen. Its positive result comes back
        // through the "confirm_alarm_box" listener.
        navigateTo(
            FragmentMobileBillConfirmDirections.actionMobileBillConfirmToBillWarning(billConfirmInfo?.navModelBillWarning!!)
        )
    }

    /**
     * The click value is ignored. Each !! throws if billConfirmInfo, billId, payId or isFixLine is
     * null, which ends the click stream with an error. A missing payUrl argument becomes an empty
     * string. The type is derived the same way as for the presenter.
     */
    private fun createRequestBill(it: Any): RequestBillDomain =
        RequestBillDomain(
            billConfirmInfo?.term?.billId!!,
            billConfirmInfo?.term?.payId!!,
            arguments?.getString("payUrl") ?: "",
            type = BillType.billOf(arguments?.getInt("type") ?: BillType.UNKNOWN.type),
            isFixLine = billConfirmInfo?.isFixLine!!
        )

}
