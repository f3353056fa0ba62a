/*
 * Shows the confirmation screen for one installment payment and turns taps on its confirm button
 * into ticket requests for the presenter. onCreate registers the presenter as a lifecycle observer
 * and reads the payment passed under the "data" argument; onViewCreated then fills the toolbar,
 * bill card, amounts and due date from that payment. The presenter pulls the click stream through
 * requestTicket and drives the button through showLoading. The "data" argument must be set before
 * the view is built, because every view step reads the payment.
 */
package com.prisalin.app.android.ui.credit.installment.confirmation

import com.jakewharton.rxbinding2.view.RxView
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.navigation.fragment.findNavController
import bitmaps.BitmapConverter
import calendarcore.CalendarInstance
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.confirmation.RequestGenerateTicketInstallmentDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.navigation.model.credit.NavModelInstallmentPaymentConfirmation
import calendarutil.DateConverter
import com.prisalin.app.android.ui.topUp.dpToPx
import extensions.setAmountText
import com.prisalin.app.android.image.loader.ImageLoader
import installment.ViewInstallmentPaymentConfirmation
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin

class FragmentInstallmentPaymentConfirmation : FragmentBase(), ViewInstallmentPaymentConfirmation {

    /**
     * Resolved from Koin on first access, which happens in onCreate when the presenter is added as
     * a lifecycle observer.
     */
    private val presenter: PresenterInstallmentPaymentConfirmation by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(PresenterInstallmentPaymentConfirmation::class, null, null)
    }

    private val imageLoader: ImageLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(ImageLoader::class, null, null)
    }

    private var loading = false

    /**
     * Built on each access from the current view. requireView() throws unless a
     * view exists, so this must not be read before onCreateView returns. The request lambda reads
     * installmentPaymentItem each time it runs, not when the stream is built.
     */
    private val ticket: Observable<RequestGenerateTicketInstallmentDomain>
        get() = RxView.clicks(requireView().findViewById<ButtonProgress>(R.id.button_confirm_installment))
            .throttleFirst(1, TimeUnit.SECONDS).map {
                // The amount is widened to Long for the request, so an amount of 150000 is sent as
                // 150000L along with the contract id; throttleFirst above drops further taps for
                // one second after each accepted tap.
                RequestGenerateTicketInstallmentDomain(
                    amount = installmentPaymentItem.amount.toLong(),
                    contractTrackingCode = installmentPaymentItem.contractId
                )
            }

    /**
     * Only set in onCreate when the "data" argument is present; otherwise any later read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var installmentPaymentItem: NavModelInstallmentPaymentConfirmation

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_installment_confirm, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar_2).setupToolbar(
            title = getString(R.string.congestion_pay_details),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { findNavController().navigateUp() }
        )
        // The color state list gives the button different colors for its enabled and disabled
        // states, which showLoading switches between.
        view.findViewById<ButtonProgress>(R.id.button_confirm_installment).setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )
        // An empty image id skips the loader and leaves whatever image the layout defines.
        if (installmentPaymentItem.imageId.isNotEmpty()) {
            imageLoader.load(
                installmentPaymentItem.imageId,
                imageView = view.findViewById(R.id.image_view_bill_icon)
            )
        }
        view.findViewById<TextView>(R.id.text_view_bill_title)
            .text = installmentPaymentItem.title
        setAmountText(
            view.findViewById(R.id.text_view_bill_amount), installmentPaymentItem.amount,
            resources.getDimension(R.dimen.dimen_16sp).toInt(),
            resources.getDimension(R.dimen.dimen_12sp).toInt()
        )
        view.findViewById<TextView>(R.id.text_view_due_date_label).text = getString(R.string.due_date_label)
        val calendar = CalendarInstance.getInstance()
        // The server date is converted into Jalali year, month and day fields, which fill the
        // localized date format below.
        val date = DateConverter.toJalali(
            calendar = calendar,
            serverDate = installmentPaymentItem.date
        )

        // The due date text is only written while the fragment has a context.
        context?.let {
            view.findViewById<TextView>(R.id.text_view_due_date).text = String.format(
                it.getString(R.string.jalali_date_format),
                date.year,
                date.month,
                date.day
            )
        }

        // Two layers are stacked: a gradient whose two stops share the payment's color, so it
        // paints a solid fill, and the rounded pattern bitmap over it. Both get the same 8dp
        // corner radius so the pattern does not poke out past the card's rounded corners.
        view.findViewById<ConstraintLayout>(R.id.constraint_layout_bill_card)
            .background = LayerDrawable(
            arrayOf(
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        installmentPaymentItem.color,
                        installmentPaymentItem.color
                    )
                ).also {
                    it.cornerRadius = requireContext().dpToPx(8).toFloat()
                },
                RoundedBitmapDrawableFactory.create(
                    requireContext().resources,
                    BitmapConverter.drawableToBitmap(requireContext(), R.drawable.ic_pattern)
                ).also {
                    it.cornerRadius = requireContext().dpToPx(8).toFloat()
                }
            )
        )
        // The label is cleared first, so it stays blank when the net amount is zero or negative,
        // and its value field is then left untouched.
        view.findViewById<TextView>(R.id.text_view_net_amount_label).text = ""
        if (installmentPaymentItem.netAmount > 0) {
            view.findViewById<TextView>(R.id.text_view_net_amount_label).text = getString(R.string.net_amount_label)
            setAmountText(
                view.findViewById(R.id.text_view_bill_bill_id), installmentPaymentItem.netAmount.toInt(),
                resources.getDimension(R.dimen.dimen_16sp).toInt(),
                resources.getDimension(R.dimen.dimen_12sp).toInt()
            )
        }
        // The penalty label and amount are written only for a positive penalty; otherwise both
        // keep what the layout defines.
        if (installmentPaymentItem.penaltyAmount > 0) {
            view.findViewById<TextView>(R.id.text_view_penalty_amount_label).text = getString(R.string.penalty_amount_label)
            setAmountText(
                view.findViewById(R.id.text_view_desc2), installmentPaymentItem.penaltyAmount.toInt(),
                resources.getDimension(R.dimen.dimen_16sp).toInt(),
                resources.getDimension(R.dimen.dimen_12sp).toInt()
            )
        }
    }

    /**
     * The button shows progress and is disabled while a request runs, so taps made during that
     * time are not turned into new requests.
     */
    override fun showLoading(loading: Boolean) {
        this.loading = loading
        with(requireView().findViewById<ButtonProgress>(R.id.button_confirm_installment)) {
            setLoading(loading)
            setEnabled(loading.not())
        }
    }

    /**
     * Returns the stream from ticket, bound to the button of the current view.
     */
    override fun requestTicket(): Observable<RequestGenerateTicketInstallmentDomain> = ticket

    override fun onTicketGenerated(ticket: String) {

    }

    /**
     * The presenter is registered here rather than in onViewCreated, so it follows the fragment's
     * full lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        arguments
            ?.getParcelable<NavModelInstallmentPaymentConfirmation>("data")
            ?.let { installmentPaymentItem = it }
    }

}
