/*
 * Runs the screen for cashing out to a card. The user types a card number into a masked field,
 * picks an expiry date from a dialog, or chooses one of the listed saved cards. Each user action
 * is pushed into a PublishSubject, and the view interface reads these subjects through getters.
 * The injected presenter changes the screen through the set* and show* methods. The presenter is
 * registered in onCreate and unregistered in onDestroy. panFocusChangeListener is only assigned in
 * onViewCreated, so reading it earlier throws.
 */
package com.prisalin.app.android.ui.cashout.card.card_inquiry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.card.Card
import com.prisalin.app.android.domain.model.card.bank.Bank
import com.prisalin.app.android.domain.usecase.CardUseCase
import com.prisalin.app.android.ui.datepicker.FragmentLegalAgeDatePicker
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.toll.CardListAdapter
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.navigation.model.cashout.card.CashoutToCardFinalStepArgs
import com.prisalin.skeleton.ListShimmerView
import com.redmadrobot.inputmask.MaskedTextChangedListener
import common.ui.datepicker.DatePickerDialogFragment
import common.ui.datepicker.listener.DatePickerListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

/**
 * Implements DatePickerListener so the expiry-date dialog can return its result to this fragment,
 * which it sets as the dialog's target.
 */
class FragmentCashoutCardInquiry : FragmentBase(), CashoutCardInquiryView, DatePickerListener {

    ////////////////////////////////////////////////////////
    //region Fields

    private val presenter: PresenterCashoutCardInquiry by inject()

    private val useCase: CardUseCase by inject()

    private val navArgs: CardInquiryArgs by navArgs()

    /**
     * PublishSubjects pass events only to subscribers that exist when the event is emitted, so
     * anything emitted before subscription is lost.
     */
    private val cardSelectedSubject = PublishSubject.create<Card>()

    private val refreshSubject = PublishSubject.create<Unit>()

    private val termsClickSubject = PublishSubject.create<Unit>()

    private val submitSubject = PublishSubject.create<Unit>()

    /**
     * These flags keep the last value each setter applied; only buttonEnabled is read back,
     * through isButtonEnabled.
     */
    private var myCardsVisible: Boolean = false

    private var buttonLoading: Boolean = false

    private var buttonEnabled: Boolean = false

    private var shimmerVisible: Boolean = false

    private val panSubject = PublishSubject.create<String>()

    private val expireDateSubject = PublishSubject.create<String>()

    private val adapter: CardListAdapter by lazy {
        CardListAdapter()
    }

    private val certFile: String by lazy {
        navArgs.config.certFile
    }

    /**
     * Read lazily from the navigation arguments, so the first access must come once the fragment
     * has its arguments.
     */
    override val nationalCode: String by lazy {
        navArgs.nationalCode
    }

    /**
     * It is lateinit, so any access before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var panFocusChangeListener: Observable<Boolean>

    //endregion

    //////////////////////////////////////////////////////
    //region Fragment Callbacks


    override fun onTermsClicked() {
        termsClickSubject.onNext(Unit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so the presenter stays registered for the
        // fragment's whole lifetime.
        presenterRegistry().register(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cashout_card_inquiry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The info icon opens the terms dialog for the config's tacUrl, and the back arrow pops
        // this destination.
        initToolbar(
            view.findViewById<Toolbar>(R.id.toolbar_2),
            icon = R.drawable.ic_info_grey_6,
            title = getString(R.string.card_number_title),
            iconClick = {
                showDialog(
                    FragmentCashoutCardInquiryDirections.termsDialog(
                        url = navArgs.config.tacUrl,
                        title = getString(R.string.terms_title),
                        closable = true
                    )
                )
            },
            menu = R.drawable.arrow_back,
            menuClick = { findNavController().navigateUp() }
        )

        requireView().findViewById<ButtonProgress>(R.id.button_cashout_card_inquiry).apply {
            // The `!!` throws if the color state list resource cannot be resolved.
            val colorState = ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.progress_button_color_states
            )!!
            this.setBackgroundTint(colorState)
        }

        requireView().findViewById<EditTextWithClear>(R.id.editText_cashout_card_inquiry_card_number).apply {
            // The mask shows four groups of four digits joined by " - ". For example, typing
            // 1234567812345678 displays "1234 - 5678 - 1234 - 5678" and emits "1234567812345678".
            // An event is emitted on every edit, including partial input, because the complete
            // flag is not checked.
            val maskWatcher = MaskedTextChangedListener(
                    "[0000] - [0000] - [0000] - [0000]",
                    this,
                    object : MaskedTextChangedListener.ValueListener {
                        override fun onTextChanged(complete: Boolean, extractedValue: String) {
                            panSubject.onNext(extractedValue)
                        }
                    }
            )
            this.addTextChangedListener(maskWatcher)
        }

        requireView().findViewById<EditTextWithClear>(R.id.editText_card_inquiry_expire_date).setOnClickListener {
            // Request code 256 identifies this dialog when it reports back to the target fragment.
            val fragmentDatePicker = DatePickerDialogFragment.newInstance("", "")
            fragmentDatePicker.setTargetFragment(this@FragmentCashoutCardInquiry, 256)
            fragmentDatePicker.show(parentFragmentManager, FragmentLegalAgeDatePicker::class.java.name)
        }
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_card_inquiry).setOnClickListener {
            submitSubject.onNext(Unit)
        }
        // Focus changes of the card-number field are exposed as an observable for the view
        // interface.
        RxView
                .focusChanges(requireView().findViewById<EditTextWithClear>(R.id.editText_cashout_card_inquiry_card_number))
                .map { it }
                .let {
                    panFocusChangeListener = it
                }
    }

    override fun onResume() {
        super.onResume()
        // Emits a refresh on every resume, including the first one and each return to this screen.
        refreshSubject.onNext(Unit)
    }

    /**
     * Shows or hides the "my cards" title and the card list together, so they never disagree.
     */
    override fun setMyCardsVisible(show: Boolean) {
        myCardsVisible = show

        requireView().findViewById<TextView>(R.id.textView_cashout_card_inquiry_my_cards_title).visibility = if (myCardsVisible) View.VISIBLE else View.GONE

        requireView().findViewById<RecyclerView>(R.id.recyclerView_cashout_card_inquiry_card_list).visibility = if (!myCardsVisible) View.GONE else View.VISIBLE
    }

    override fun showCards(cards: List<Card>) {
        // If the fragment is detached and has no context, the update is skipped. Otherwise the
        // adapter is re-bound and a new vertical layout manager is set on every call.
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.recyclerView_cashout_card_inquiry_card_list).apply {
                this.adapter = this@FragmentCashoutCardInquiry.adapter
                this.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            }
            adapter.apply {
                setItems(
                        cards.map {
                            // Each card is wrapped with a callback that pushes that same card into
                            // cardSelectedSubject when it is selected.
                            CardItem(it, useCase) {
                                cardSelectedSubject.onNext(it)
                            }
                        }
                )
                // The whole list is redrawn, because the items are replaced all at once.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCardsError() {
    }

    override fun setButtonLoading(loading: Boolean) {
        buttonLoading = loading

        requireView().findViewById<ButtonProgress>(R.id.button_cashout_card_inquiry).setLoading(buttonLoading)
    }

    /**
     * Opens the final step, passing on the given arguments together with the same config this
     * screen received.
     */
    override fun navigateToFinalStep(cashoutToCardFinalStepArgs: CashoutToCardFinalStepArgs) {
        showDialog(
                FragmentCashoutCardInquiryDirections.actionFragmentCashoutCardInquiryToFragmentCashoutCardFinalStep(cashoutToCardFinalStepArgs, navArgs.config)
        )
    }

    override fun setButtonEnabled(enabled: Boolean) {
        buttonEnabled = enabled

        // Reads isButtonEnabled, which returns the buttonEnabled value set just above.
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_card_inquiry).isEnabled = isButtonEnabled
    }

    override fun setExpireDate(year: String, month: String, day: String, id: Int) {
        // Only year and month are placed into the format string, so day and id do not affect the
        // result. The formatted text is shown first and then emitted to subscribers.
        val expireDateFormatted = getString(R.string.card_expire_date_format).format(year, month)
        requireView().findViewById<EditTextWithClear>(R.id.editText_card_inquiry_expire_date).setText(expireDateFormatted)
        expireDateSubject.onNext(expireDateFormatted)
    }

    override fun setShimmerVisible(show: Boolean) {
        shimmerVisible = show
        // The shimmer placeholder is shown while the card list is loading.
        requireView().findViewById<ListShimmerView>(R.id.listShimmerView_cashout_card_inquiry_list).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun getTermsClickSubject(): PublishSubject<Unit> {
        return termsClickSubject
    }

    override fun getSubmitSubject(): PublishSubject<Unit> {
        return submitSubject
    }

    override fun getExpireDateSubject(): PublishSubject<String> {
        return expireDateSubject
    }

    override fun onDestroy() {
        super.onDestroy()
        presenterRegistry().unregister(presenter)
    }

//endregion

    //////////////////////////////////////////////////////
    //region Interface Methods


    override fun onBankSelected(bank: Bank) {
    }

    override fun onNetworkError() {
    }

    //endregion

    //////////////////////////////////////////////////////
    //region Getter and Setter

    val isButtonEnabled: Boolean
        get() = buttonEnabled

    override fun getRefreshSubject(): PublishSubject<Unit> {
        return refreshSubject
    }

    override fun getCardSelectedSubject(): PublishSubject<Card> {
        return cardSelectedSubject
    }

    override fun getPanSubject(): PublishSubject<String> {
        return panSubject
    }

    //endregion
}
