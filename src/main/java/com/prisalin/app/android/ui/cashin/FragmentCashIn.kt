/*
 * Backs a cash-in amount screen. The presenter drives the screen through the CashInView setters,
 * and the fragment reports user actions back on three PublishSubjects: typed text goes to
 * amountInputs, amount-button taps go to amountClicks as a signed change, and the continue button
 * sends the current state to continueClicks. The presenter is added as a lifecycle observer in
 * onCreate and removed in onDestroy. The setters that touch layout views only work once
 * onCreateView has inflated the layout.
 */
package com.prisalin.app.android.ui.cashin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.util.formatAmount
import com.prisalin.app.android.util.getColorCompat
import com.prisalin.app.android.util.tintWith
import com.prisalin.app.extension.onTextChangeObservable
import io.reactivex.subjects.PublishSubject
import java.text.NumberFormat
import kotlinx.android.synthetic.main.fragment_cash_in.*
import org.koin.android.ext.android.inject

class FragmentCashIn : FragmentBase(), CashInView {
    private val presenter by inject<PresenterCashIn>()
    private val formatter = NumberFormat.getInstance()
    /**
     * Created once in onCreate and reattached to the recycler view in each onViewCreated, so
     * setAmountButtons must not run before onCreate.
     */
    private lateinit var adapter: h.k.a.b<h.k.a.k.b>
    override val amountClicks = PublishSubject.create<CashInAmountChange>()
    override val continueClicks = PublishSubject.create<AmountInput>()
    override val amountInputs = PublishSubject.create<String>()
    /**
     * Holds the chosen amount and the min/max limits, all starting at zero, and is replaced
     * through copy whenever the presenter pushes new values.
     */
    private var state = AmountInput(0, 0, 0)

    override fun showTicket(ticket: String) {
    }

    override fun getBackgroundColor(): Int {
        // Falls back to -1 when the fragment has no context.
        return context?.getColorCompat(android.R.color.white) ?: -1
    }

    override fun setContinueEnabled(isEnabled: Boolean) {
        button_progress_cash_in_continue.isEnabled = isEnabled
    }

    override fun setAmountText(amount: Int) {
        edit_text_cash_in_amount.setText(amount.toString())
    }

    override fun setAmountError(isError: Boolean, min: Int, max: Int) {
        text_input_layout_cash_in_amount_holder.isErrorEnabled = isError
        // The error text is set with the limits only when isError is true.
        text_input_layout_cash_in_amount_holder.error = if (isError) formatLimits(min, max) else null
    }

    override fun setLoading2(isLoading: Boolean) {
        button_progress_cash_in_continue.setLoading(isLoading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        adapter = h.k.a.b()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun showAmountLimits(min: Int, max: Int) {
        // The limits are kept in state as well as shown, so a later continue click carries them;
        // showAmountLimits(100, 5000) leaves selectedAmount unchanged.
        state = state.copy(min = min, max = max)
        text_input_layout_cash_in_amount_holder.helperText = formatLimits(min, max)
    }

    override fun setFormattedAmount(amount: Int) {
        // Unlike setAmountText, this inserts the default locale's grouping, so 12000 may appear as
        // "12,000" in an English locale.
        edit_text_cash_in_amount.setText(formatter.format(amount))
    }

    // Arabic thousands separators are shown as Arabic decimal separators
    private fun formatLimits(min: Int, max: Int): String =
        when {
            // If either limit is nonzero the range text is built, so min 0 and max 5000 still
            // shows both values; if both are zero the helper or error text is empty.
            min != 0 || max != 0 -> {
                getString(
                    R.string.cash_in_with_min_max,
                    min.formatAmount(formatter).replace("\u066c", "\u066b"),
                    max.formatAmount(formatter).replace("\u066c", "\u066b")
                )
            }
            else -> ""
        }

    override fun setSelectedAmount(amount: Int) {
        state = state.copy(selectedAmount = amount)
    }

    override fun setAmountButtons(addAmounts: @JvmSuppressWildcards List<Int>) {
        recycler_view_cash_in_amount_buttons.visibility =
            if (addAmounts.isNotEmpty()) View.VISIBLE else View.GONE
        // Each button reports its value as a signed change: a button for 500 sends add = -500 when
        // decrease is true and add = 500 otherwise.
        adapter.W(addAmounts.map { add ->
            AmountButton(add, formatter) { decrease, selected ->
                amountClicks.onNext(
                    CashInAmountChange(
                        add = if (decrease) -selected else selected
                    )
                )
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cash_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(
            toolbar = toolbar_2,
            title = getString(R.string.add_to_balance2),
            navigationIcon = R.drawable.ic_close_black_24dp,
            onNavigationClick = {
                findNavController().y()
            }
        )

        recycler_view_cash_in_amount_buttons.adapter = adapter
        recycler_view_cash_in_amount_buttons.layoutManager =
            LinearLayoutManager(context!!, RecyclerView.VERTICAL, true)
        edit_text_cash_in_amount.onTextChangeObservable {
            // Null text is dropped, so subscribers only receive strings.
            if (it != null) amountInputs.onNext(it)
        }

        button_progress_cash_in_continue.setBackgroundTint(
            ContextCompat.getColorStateList(
                context!!,
                R.color.progress_button_color_states
            )!!
        )

        // Disabling nested scrolling leaves scrolling to the enclosing layout.
        recycler_view_cash_in_amount_buttons.isNestedScrollingEnabled = false

        button_progress_cash_in_continue.setOnClickListener {
            // Sends the state as it stands at click time, built only from values the presenter has
            // pushed, not from the typed text.
            continueClicks.onNext(state)
        }

        // Only the start drawable is set. The icon is tinted black and the other three sides are
        // cleared.
        edit_text_cash_in_amount.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(context!!, R.drawable.ic_rial_gray)!!.tintWith(
                R.color.black,
                context!!
            ),
            null,
            null,
            null
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
