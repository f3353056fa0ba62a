/*
 * Shows the IBAN entry step of a cash-out flow. The fragment reads a CashOutParam from its
 * arguments, formats the typed IBAN with an input mask and exposes two streams to
 * PresenterCashoutIbanStep through the CashOutIbanStepView methods. Text changes flow out through
 * cardNumberObservable, and a press of the continue button pushes the stored param into
 * paramSubject. The presenter answers by calling loading, enableContinueButton and navigate. The
 * presenter observes the lifecycle between onCreate and onDestroy, while the IBAN stream exists
 * only once onViewCreated has run.
 */
package com.prisalin.app.android.ui.cashout.iban.ibanStep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseCashoutInfo
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.navigation.model.cashout.CashOutParam
import com.redmadrobot.inputmask.MaskedTextChangedListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_cashout_iban_step.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentCashOutIbanStep : FragmentBase(), CashOutIbanStepView {

    //region member
    private val useCaseCashout: UseCaseCashoutInfo by inject()

    /**
     * Obtained from Koin as a ViewModel, so the same instance can outlive recreation of the view.
     */
    private val presenter: PresenterCashoutIbanStep by viewModel()

    /**
     * Hot subject with no replay: a param emitted before the presenter subscribes is lost, and
     * each continue press emits again.
     */
    private val paramSubject = PublishSubject.create<CashOutParam>()
    lateinit var adapter: com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>

    /**
     * Stays null when the arguments lack the param; then the continue button emits nothing and the
     * title and terms link get no data.
     */
    private var cashOutParam: CashOutParam? = null

    /**
     * Assigned in onViewCreated; reading it earlier through cardNumberObservable throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ibanobservable: Observable<String>
    //endregion


    //region broiler plate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        adapter = com.xwray.groupie.GroupAdapter()

        // The as? cast leaves the field null instead of throwing if the stored value is missing or
        // of another type.
        cashOutParam = arguments?.getParcelable<CashOutParam>(BUNDLE_CASHOUT_PARAM) as? CashOutParam
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cashout_iban_step, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in onCreate so the presenter stops receiving this fragment's
        // lifecycle events.
        lifecycle.removeObserver(presenter)
    }
    //endregion

    //region slick view
    override fun payloadSubject(): PublishSubject<CashOutParam> {
        return paramSubject
    }

    override fun navigate(cashOutParam: CashOutParam) {
        // Wraps the param under the same key that onCreate reads from its own arguments.
        navigateTo(R.id.action_cashout_iban_to_cashout, bundleOf(BUNDLE_CASHOUT_PARAM to cashOutParam))
    }

    override fun loading(loading: Boolean) {
        button_cashout_iban_step_continue.setLoading(loading)
    }

    override fun cardNumberObservable(): Observable<String> {
        return ibanobservable
    }

    override fun enableContinueButton(enable: Boolean) {
        button_cashout_iban_step_continue.isEnabled = enable
    }

    //endregion

    //region other
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenName("FragmentCashOutIbanStep")

        //build toolbar
        setupToolbar(toolbar_2, R.drawable.ic_information, getString(R.string.toolbar_cashout),
                onRightActionClick = {
                    cashOutParam?.info?.tacUrl?.let { url ->
                        navigateTo(R.id.action_cashout_ibanstep_to_webview, bundleOf(
                                "url" to url,
                                "title" to getString(R.string.terms_title),
                                "showToolbar" to true
                        ))
                    }
                },
                navigationIcon = R.drawable.arrow_back,
                onNavigationClick = {
                    findNavController().navigateUp()
                })

        //setup recyclerview
        recyclerview_cashout_iban_step.layoutManager = LinearLayoutManager(context)
        recyclerview_cashout_iban_step.adapter = adapter
        // Lets the list scroll together with its parent instead of handling nested scrolling
        // itself.
        ViewCompat.setNestedScrollingEnabled(recyclerview_cashout_iban_step, false)

        //setup edittext iban
        editText_cashout_iban_step_iban.run {
            // In the inputmask format each [0] slot takes one digit, so after the literal prefix
            // the field holds 24 digits (2 + 5×4 + 2); the two nulls pass no extra text listener
            // and no value callback.
            val maskChangeListener = MaskedTextChangedListener("IR-[00] [0000] [0000] [0000] [0000] [0000] [00]", this, null, null)
            this.addTextChangedListener(maskChangeListener)
            // textChangeEvents emits the current text on subscribe and then on each change, so the
            // stream carries the masked text with its prefix and spaces, not bare digits.
            ibanobservable = RxTextView.textChangeEvents(this)
                    .map {
                        it.text().toString()
                    }
        }

        //set textview desc
        textview_cashout_iban_step_title.text = getString(R.string.fragment_cashout_ibanstep_text_title,
                cashOutParam?.form?.nationalCode)

        button_cashout_iban_step_continue.setBackgroundTint(ContextCompat
                .getColorStateList(requireActivity(), R.color.progress_button_color_states)!!)

        // Sends only the param; the IBAN itself reaches the presenter through the text stream, not
        // through this click.
        button_cashout_iban_step_continue.setOnClickListener {
            editText_cashout_iban_step_iban.hideKeyboard()
            cashOutParam?.run {
                paramSubject.onNext(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument key shared by the incoming bundle read in onCreate and the outgoing bundle
         * built in navigate.
         */
        private const val BUNDLE_CASHOUT_PARAM = "param"
    }
    //endregion
}
