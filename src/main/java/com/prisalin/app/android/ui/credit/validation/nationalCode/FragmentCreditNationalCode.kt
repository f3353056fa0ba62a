/*
 * Acts as the view half of a presenter pair for entering a national code. The presenter pulls text
 * edits and submit clicks as Observables through the getters, and pushes back error text, loading
 * and enabled state, a formatted title, a receipt list, a prefilled code and the command to
 * navigate to OTP. The presenter observes the fragment lifecycle from `onCreate` until
 * `onDestroy`. `onCreate` also creates the receipt adapter before `onViewCreated` attaches it. The
 * input streams are only wired in `onViewCreated`. Anything that reads them earlier gets the
 * initial `PublishSubject`s, which nothing in this class emits into.
 */
package com.prisalin.app.android.ui.credit.validation.nationalCode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.nationalCode.ReceiptDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.credit.NavModelOtp
import xm.ViewCreditNationalCode
import util.errorButton
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_credit_national_code.*
import model.ReceiptItem
import org.koin.android.ext.android.inject
import adapters.ReceiptAdapter
import textstyle.HighlightStyle
import textstyle.UnderlineStyle
import textstyle.setStyledText
import java.util.concurrent.TimeUnit

class FragmentCreditNationalCode : FragmentBase(), ViewCreditNationalCode {
    private var prefilledValue: String = ""
    /**
     * Read once on first use. It is -1 when there are no arguments or the key is absent, and it is
     * forwarded unchanged to the OTP screen.
     */
    private val fundProviderCode: Int by lazy {
        arguments?.getInt("fundProviderCode", -1) ?: -1
    }
    private var enabled: Boolean = false
    private var loading: Boolean = false
    private var showData: Boolean = false
    private var title: String = ""
    private lateinit var adapter: ReceiptAdapter
    /**
     * These placeholders are replaced by the real UI streams in `onViewCreated`.
     */
    private var nationalCodeChanges: Observable<String> = PublishSubject.create()
    private var clicks: Observable<String> = PublishSubject.create()
    private val presenter: PresenterCreditNationalCode by inject()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with `addObserver` in `onCreate`, so the presenter stops receiving lifecycle
        // events from this fragment.
        lifecycle.removeObserver(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_credit_national_code, container, false)
    }

    override fun showError(error: String?) {
        fragment_national_id_inquiry_input_layout.error = error
    }

    /**
     * Returns the value cached by `setSubmitEnabled`, not the button's own state.
     */
    fun isSubmitEnabled(): Boolean {
        return enabled
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setClicks(clicks: Observable<String>) {
        this.clicks = clicks
    }

    fun setNationalCodeChanges(nationalCodeChanges: Observable<String>) {
        this.nationalCodeChanges = nationalCodeChanges
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCustomToolbar(
            toolbar_2,
            title = getString(R.string.title_credit_bankt),
            buttonIcon = R.drawable.ic_close,
            onButtonClick = { findNavController().navigateUp() }
        )
        recycler_view_receipts.adapter = adapter
        fragment_national_id_inquiry_edit_text
        fragment_national_id_inquiry_button.apply {
            setBackgroundTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.progress_button_color_states
                )!!
            )
            // `skipInitialValue` drops the text present at subscription time, so only user edits
            // reach the presenter.
            setNationalCodeChanges(
                RxTextView.textChanges(fragment_national_id_inquiry_edit_text)
                    .skipInitialValue()
                    .map(CharSequence::toString)
            )
            // `throttleFirst` passes the first click and drops further clicks for one second. Each
            // click that passes emits the field's current text and first calls `errorButton` on
            // the button.
            setClicks(
                RxView.clicks(fragment_national_id_inquiry_button)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .map { fragment_national_id_inquiry_edit_text.text.toString() }
                    .doOnNext { fragment_national_id_inquiry_button.errorButton() }
            )
        }
    }

    /**
     * The national code is read from the edit text when this is called, not from `prefilledValue`.
     * `fromWallet` carries `showData` from the arguments.
     */
    override fun navigateToOtp(trackingCode: String, cellNumber: String) {
        navigateTo(
            R.id.action_national_code_fragment_to_otp_fragment,
            bundleOf(
                "data" to NavModelOtp(
                    nationalCode = fragment_national_id_inquiry_edit_text.text.toString(),
                    cellNumber = cellNumber,
                    trackingCode = trackingCode,
                    fromWallet = showData
                ),
                "fundProviderCode" to fundProviderCode
            )
        )
    }

    override fun setNationalCodeValue(nationalCode: String) {
        prefilledValue = nationalCode
        // The field stays editable only when no code is supplied. For example, "" leaves it
        // enabled with its text untouched, while a non-empty code is written in and the field is
        // locked with focus cleared.
        fragment_national_id_inquiry_edit_text.isEnabled = nationalCode.isEmpty()
        if (nationalCode.isNotEmpty()) {
            fragment_national_id_inquiry_edit_text.setText(nationalCode)
            fragment_national_id_inquiry_input_layout.clearFocus()
            fragment_national_id_inquiry_edit_text.clearFocusOnTouch()
        }
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
        // The flag is cached first so that `isLoading` and the button agree.
        fragment_national_id_inquiry_button.setLoading(isLoading())
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        this.enabled = enabled
        fragment_national_id_inquiry_button.isEnabled = isSubmitEnabled()
    }

    override fun getClicks(): Observable<String> {
        return clicks
    }

    override fun getNationalCodeChanges(): Observable<String> {
        return nationalCodeChanges
    }

    override fun setTitle(title: String) {
        this.title = title
        // The title is substituted into the `enter_national_id` template. The underline label is
        // underlined, and the title text itself is highlighted within the result.
        setStyledText(
            fragment_national_id_inquiry_title,
            String.format(
                getString(R.string.enter_national_id),
                title
            ),
            listOf(
                UnderlineStyle(getString(R.string.owner_number_underline_label)),
                HighlightStyle(title)
            )
        )
    }

    override fun getPrimaryColor(): Int {
        // Returns 0 when the fragment has no context, for example when it is detached; otherwise
        // it returns white.
        return ContextCompat.getColor(context ?: return 0, android.R.color.white)
    }

    override fun showReceipt(description: String, amounts: List<ReceiptDomain>) {
        text_view_receipt_description.text = description
        // Each `ReceiptDomain` becomes one `ReceiptItem`, the whole list is redrawn, and the
        // receipt section is made visible. Nothing in this class hides it again.
        adapter.setItems(amounts.map(::ReceiptItem))
        adapter.notifyDataSetChanged()
        linear_layout_receipt.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        adapter = ReceiptAdapter()
        // Defaults to true when there are no arguments or the "data" key is missing.
        showData = arguments?.getBoolean("data", true) ?: true
    }

}
