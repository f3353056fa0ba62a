/*
 * Shows the cash-out result screen. It reads the CashOutParam passed under the "param" argument
 * and uses it to fill the description and the terms link. It also sets up a button that returns to
 * home. A PresenterCashOutResult is fetched lazily through Koin and observes the fragment
 * lifecycle from onCreate to onDestroy. The presenter drives the screen by calling updateCountdown
 * with the seconds left, and navigateHome when its state asks for it. Both the button and
 * navigateHome reach home by popping the back stack to the home destination.
 */
package com.prisalin.app.android.ui.cashout.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.cashout.CashOutParam
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class FragmentCashOutResult : FragmentBase(), CashOutResultView {

    private val event = PublishSubject.create<Any>()
    /**
     * The pattern pads the integer part to at least two digits, so 5 formats as "05" and 12 as
     * "12".
     */
    private val decimalFormat = DecimalFormat("#00.###")
    /**
     * Resolved on first use, which is the addObserver call in onCreate.
     */
    private val presenterLazy = lazy { getViewModel(PresenterCashOutResult::class) }

    private var cashOutParam: CashOutParam? = null

    private fun getPresenter() = presenterLazy.value

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addObserver in onCreate, so the presenter only observes this lifecycle
        // between onCreate and onDestroy.
        lifecycle.removeObserver(getPresenter())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(getPresenter())
        // The argument is required: a missing bundle or "param" entry throws here, so every later
        // use finds cashOutParam set.
        cashOutParam = arguments?.getParcelable<CashOutParam>("param")
                ?: throw TypeCastException("null cannot be cast to non-null type com.prisalin.app.android.ui.cashout.CashOutParam")
    }

    override fun navigateHome() {
        // Skips navigation once the fragment is no longer added, since findNavController needs the
        // fragment to be attached to its host.
        if (!isAdded) return
        findNavController().popBackStack(R.id.fragment_home, false)
    }

    override fun updateCountdown(l: Long) {
        // Negative counts are ignored, so the label never shows a negative time.
        if (l < 0) return
        // This holds whole minutes: l = 65 converts to 1 and the label reads "01:05", while l =
        // 120 gives "02:00".
        val remainingSeconds = TimeUnit.MINUTES.convert(l, TimeUnit.SECONDS)
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_result)
                .text = getString(R.string.fragment_cashout_result_back_btn, "${decimalFormat.format(remainingSeconds % 60)}:${decimalFormat.format(l % 60)}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cashout_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("FragmentCashOutResult")

        setupToolbar(
                toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2),
                title = getString(R.string.toolbar_cashout)
        )
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_result).setLoading(false)
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_result).isEnabled = true
        // Initial label, overwritten by the first updateCountdown call from the presenter.
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_result).text = getString(R.string.fragment_cashout_result_back_btn, "00:05")
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_result).setBackgroundTint(ContextCompat.getColorStateList(context!!, R.color.progress_button_color_states)!!)
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_result).setOnClickListener {
            findNavController().popBackStack(R.id.fragment_home, false)
        }

        // The description is set only when the param carries one; otherwise the layout's own text
        // stays.
        cashOutParam?.resultDesc?.let { s ->
            requireView().findViewById<TextView>(R.id.textview_desc_cashout_result).text = s
        }
        requireView().findViewById<TextView>(R.id.textview_cashout_result_terms).setOnClickListener {
            // Opens the web view only when the param has a terms URL; without one, the tap does
            // nothing.
            cashOutParam?.info?.tacUrl?.let { uri ->
                navigate(
                        R.id.action_cashout_result_to_webview,
                        bundleOf("url" to uri, "title" to getString(R.string.terms_title), "showToolbar" to true)
                )
            }
        }

    }
}
