/*
 * Shows the result of a cash-out to IBAN, with a back button whose label counts down the remaining
 * time and a link to the terms page. PresenterCashOutResult observes this fragment's lifecycle
 * from onCreate to onDestroy and drives it through the CashOutResultView callbacks updateCountdown
 * and navigateBackIfAllowed. The CashOutParam read from the "param" argument supplies the
 * description text and the terms URL.
 */
package com.prisalin.app.android.ui.cashout.iban.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.cashout.CashOutParam
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_cashout_result.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class FragmentCashOutResult : FragmentBase(), CashOutResultView {
    private val action = PublishSubject.create<Unit>()
    /**
     * The pattern keeps at least two integer digits, so 5 renders as "05" and labels read like
     * "01:15".
     */
    private val decimalFormat = DecimalFormat("#00.###")
    private val viewModel by viewModel<PresenterCashOutResult>()
    /**
     * Stays null when the "param" argument is missing, and every later use is null-safe, so the
     * description and the terms link then do nothing.
     */
    private var cashOutParam: CashOutParam? = null

    override fun updateCountdown(second: Long) {
        if (second < 0)
            return
        // Whole minutes, truncated: 75 seconds gives 1, and second % 60 gives 15, so the label
        // reads "01:15", while 120 gives "02:00".
        val min = TimeUnit.MINUTES.convert(second, TimeUnit.SECONDS)
        button_cashout_result.let {
            it.setText(getString(R.string.fragment_cashout_result_back_btn,
                "${decimalFormat.format(min % 60)}:${decimalFormat.format(second % 60)}"))
        }
    }

    override fun navigateBackIfAllowed() {
        // A back request that arrives while the fragment is not resumed, for example after
        // onPause, is ignored instead of popping the back stack.
        if (isResumed)
            findNavController().popBackStack(R.id.cashout_navigation, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets the presenter follow this fragment's lifecycle, and onDestroy
        // unregisters it.
        lifecycle.addObserver(viewModel)
        val data = arguments?.getParcelable<CashOutParam>("param")
        cashOutParam = if (data is CashOutParam) data else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_cashout_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        event("FragmentCashOutResult")

        toolbar_2.let { toolbar ->
            setupToolbar(toolbar, title = getString(R.string.toolbar_cashout))
        }

        button_cashout_result.let {
            it.setLoading(false)
                    it.isEnabled =true
            // The initial label stays until updateCountdown first replaces it.
            it.setText(getString(R.string.fragment_cashout_result_back_btn, "00:05"))

            it.setBackgroundTint(ContextCompat.getColorStateList(requireContext(),R.color.progress_button_color_states)!!)
            // Pops up to and including the cashout_navigation destination, which leaves the whole
            // cash-out flow in one step.
            it.setOnClickListener { findNavController().popBackStack(R.id.cashout_navigation, true) }
        }

        val desc = cashOutParam?.let {
            it.resultDesc
        }
        desc?.let {
            textview_desc_cashout_result.text = desc
        }
        textview_cashout_result_terms.setOnClickListener {
            // Without a terms URL the tap does nothing. Otherwise the web view receives the URL, a
            // localized title and a flag to show its toolbar.
            cashOutParam?.info?.tacUrl?.let { tacUrl ->
                navigate(destinationId = R.id.action_cashout_result_to_webview,
                        bundle = bundleOf("url" to tacUrl
                                , "title" to getString(R.string.terms_title), "showToolbar" to true))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
