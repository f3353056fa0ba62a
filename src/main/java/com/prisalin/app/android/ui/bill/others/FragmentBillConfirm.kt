/*
 * Shows a confirmation screen for paying one bill. onCreate reads the "info" parcelable and the
 * "payUrl" string from the arguments, builds a TermDomain from the parcelable and registers the
 * presenter as a lifecycle observer. onViewCreated fills the views from that term and wires the
 * buttons. Submit taps leave the class as BillInfo values through payClicks. When the response
 * carries a warning title, a dialog button leads to the warning screen first, and a
 * "confirm_alarm_box" result can switch back to submit and trigger it.
 */
package com.prisalin.app.android.ui.bill.others

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import util.BitmapUtils
import com.prisalin.app.android.ui.bill.others.FragmentBillConfirmDirections
import app.MvpViewBillConfirm
import colors.colorOf
import com.jakewharton.rxbinding2.view.RxView.clicks
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.BillAlarmBoxDomain
import com.prisalin.app.android.domain.model.bill.mobile.BillWarningDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermType
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.extension.setVisible
import com.prisalin.common.extension.show
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.navigation.model.bill.ResponseBillView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_bill_confirm.*
import com.prisalin.app.android.image.loader.ImageLoader
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import core.common.ui.extensions.px
import utils.setTextAndSpannable
import viewutils.setCustomBackground

class FragmentBillConfirm : FragmentBase(), MvpViewBillConfirm {
    /**
     * Starts as a PublishSubject that this class never emits to; bindPayButton replaces it with
     * the submit button's click stream, so a subscriber must read it after onViewCreated to see
     * taps.
     */
    override var payClicks: Observable<BillInfo> = PublishSubject.create()

    /**
     * Injected lazily, so the bill type is taken from the "info" argument's type on first use;
     * with no argument, UNKNOWN's type is passed to billOf.
     */
    private val presenter: PresenterBillConfirm by inject {
        parametersOf(
            BillType.billOf(
                arguments?.getParcelable<ResponseBillView>("info")?.type
                    ?: BillType.UNKNOWN.type
            )
        )
    }

    private val imageLoader: ImageLoader by inject()
    private var term: TermDomain? = null
    private var payUrl: String? = null
    private var response: ResponseBillView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bill_confirm, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        with(lifecycle) {
            removeObserver(presenter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The term is null when onCreate found no "info" argument; the screen then calls canGoBack
        // and skips all view setup.
        val term = this.term ?: run {
            canGoBack()
            return
        }
        // Results arrive once the fragment is started, which is after bindPayButton has run, so
        // performClick emits a BillInfo through payClicks just like a real tap.
        setFragmentResultListener("confirm_alarm_box") { _, bundle ->
            if (bundle.getBoolean("confirm_alarm_box")) {
                button_bill_confirm_submit.show()
                button_bill_confirm_show_dialog.setVisible()
                button_bill_confirm_submit.performClick()
            }
        }
        toolbar_2.setupToolbar(title = getString(R.string.pay_bill),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { findNavController().navigateUp() })
        // The alarm box is shown only when its description is present; the image id falls back to
        // an empty string.
        if (response?.navModelBillAlarmBox?.description != null) {
            response?.navModelBillAlarmBox?.let { warningBox ->
                group_bill_error.show()
                view_error.setCustomBackground(
                    warningBox.backgroundColor,
                    warningBox.borderColor,
                    2,
                    8
                )
                tv_description_pay_bill_alarm_box.text = warningBox.description
                LoadWithGlide.loadImage(iv_pay_bill_alarm_box, warningBox.imageId.orEmpty())
            }
        }
        tv_name_bill.text = term.name
        // A missing amount is shown as 0, with the 16sp and 12sp sizes passed as the two text
        // sizes.
        text_view_bill_amount.setTextAndSpannable(
            term.amount ?: 0,
            resources.getDimension(R.dimen.dimen_16sp).toInt(),
            resources.getDimension(R.dimen.dimen_12sp).toInt()
        )
        tv_bill_Id.text = term.billId
        tv_pay_id.text = term.payId
        // The null check on the title is what lets the !! below assume the warning model exists;
        // the tap opens the warning screen instead of paying.
        if (response?.navModelBillWarning?.title != null) {
            button_bill_confirm_show_dialog.show()
            button_bill_confirm_submit.setVisible()
            button_bill_confirm_show_dialog.isEnabled = true
            button_bill_confirm_show_dialog.setLoading(false)
            button_bill_confirm_show_dialog.setOnClickListener {
                navigateTo(
                    FragmentBillConfirmDirections.actionNavigationPayBillConfirmToNavigationBillWarning(
                        response?.navModelBillWarning!!
                    )
                )
            }
        } else {
            button_bill_confirm_submit.show()
            button_bill_confirm_show_dialog.setVisible()
        }
        // A missing payUrl is sent as an empty string in every BillInfo.
        bindPayButton(term, payUrl.orEmpty())
        button_bill_confirm_submit.setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )
        // Colors are used only when colorRange has two or more entries, e.g. three entries give a
        // three-stop top-to-bottom gradient; one entry or null passes null colors.
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            term.colorRange?.takeIf { range -> range.size > 1 }
                ?.map { numberColor -> colorOf(numberColor) }?.toIntArray()
        ).apply { cornerRadius = requireContext().px(8) }
        // The pattern bitmap is layered above the gradient with the same 8px corner radius so both
        // layers keep the rounded shape.
        val layerPattern =
            RoundedBitmapDrawableFactory.create(
                requireContext().resources,
                BitmapUtils.getBitmap(requireContext(), R.drawable.ic_pattern)
            ).apply { cornerRadius = requireContext().px(8) }
        cl_pay_bill_item_view.background = LayerDrawable(arrayOf(drawable, layerPattern))
        imageLoader.load(
            term.imageId,
            imageView = image_view_bill_icon,
            transformation = null
        )
        // A non-empty expiration date replaces the label text and writes the date into tv_pay_id,
        // overwriting the payId set above.
        term.expirationDate?.takeIf { expDate -> expDate.isNotEmpty() }?.apply {
            tv_pay_due_date.setText(R.string.pay_due_date)
            tv_pay_id.text = this
        }
    }

    private fun bindPayButton(
        termDomain: TermDomain,
        payUrl: String
    ) {
        // Each tap creates a fresh BillInfo from the captured term; a null billId becomes an empty
        // string.
        payClicks = clicks(button_bill_confirm_submit)
            .map {
                BillInfo(
                    termDomain.billId.orEmpty(),
                    termDomain.payId,
                    payUrl
                )
            }
    }

    /**
     * The button stays disabled while loading, which blocks repeated taps during a request.
     */
    override fun setLoading2(isLoading2: Boolean) {
        button_bill_confirm_submit.setLoading(isLoading2)
        button_bill_confirm_submit.isEnabled = isLoading2.not()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        response = arguments?.getParcelable("info")
        // The second and third fields after creationDate receive an empty string and null, and the
        // warning and alarm box models are always created, with null members when the response
        // lacks them.
        term = arguments?.getParcelable<ResponseBillView>("info")
            ?.run {
                TermDomain(
                    amount,
                    imageId,
                    colorRange,
                    feeCharge,
                    billId,
                    name,
                    TermType.termTypeOf(type),
                    trackingCode,
                    payId,
                    type,
                    creationDate,
                    payExpirationDate,
                    "",
                    null,
                    BillWarningDomain(navModelBillWarning?.title, navModelBillWarning?.description),
                    BillAlarmBoxDomain(
                        navModelBillAlarmBox?.imageId,
                        navModelBillAlarmBox?.backgroundColor,
                        navModelBillAlarmBox?.borderColor,
                        navModelBillAlarmBox?.description)
                )
            }

        payUrl = arguments?.getString("payUrl")
        // Adding the observer is the first access to presenter, which triggers its lazy injection
        // after arguments are available.
        with(lifecycle) { addObserver(presenter) }
    }

}
