/*
 * Collects a national code and a Jalali birthday for the first cash-out step and exposes them as
 * text streams, together with continue-click events, through the view interface. The presenter
 * comes from Koin's viewModel delegate and is attached to the fragment lifecycle in onCreate. It
 * drives the screen back through the view methods for loading, the error message, the button
 * state, the terms link and navigation. The streams are only assigned in onViewCreated, so they
 * must not be read before that. The birthday field cannot take focus; it is filled only by a
 * picker dialog that writes "year/month/day", which then reaches the birthday stream.
 */
package com.prisalin.app.android.ui.cashout.iban.firststep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.mrezanasirloo.datecalculator.calendar.JalaliCalendar
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.cashout.CashOutParam
import com.prisalin.datepicker.BirthdayPickerDialog
import com.prisalin.common.extension.hideKeyboard
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_cashout_first_step.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Locale

class FragmentCashOutFirstStep : FragmentBase(), CashOutFirstStepView {

    /**
     * Emits true for each continue tap; a PublishSubject does not replay, so only subscribers
     * attached at tap time receive it.
     */
    private val continueClicks: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Assigned in onViewCreated; reading it earlier through getBirthDayEvents throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var birthDay: Observable<String>
    private lateinit var nationalcode: Observable<String>
    /**
     * Stays null until setTermsUrl is called, and while null the toolbar info icon does nothing.
     */
    private var termsUrl: String? = null
    private val presenter: PresenterCashOutFirstStep by viewModel()

    override fun showPhone(phone: String) {
        textview_cashout_first_step_title.visibility = View.VISIBLE
        textview_cashout_first_step_title.text = getString(R.string.fragment_cashout_firststep_text_title, phone)
    }

    override fun setNationalCode(nationalCode: String) {
        editText_cashout_first_step_nationalcode.setText(nationalCode)
    }

    override fun setBirthDay(s: String?) {
        editText_cashout_first_step_brithday.setText(s)
    }

    override fun setLoading(loading: Boolean) {
        button_cashout_first_step_continue.setLoading(loading)
    }

    override fun showNationalCodeError(show: Boolean) {
        if (show) {
            textview_cashout_first_step_nationalcode.error = getString(R.string.error_national_code)
        } else {
            textview_cashout_first_step_nationalcode.error = null
        }
    }

    override fun navigateToIban(param: CashOutParam) {
        navigateTo(
            R.id.action_cashout_firststep_to_iban,
            bundleOf("param" to param)
        )
    }

    override fun getBirthDayEvents(): Observable<String> {
        return birthDay
    }

    override fun getNationalCodeEvents(): Observable<String> {
        return nationalcode
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cashout_first_step, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering the presenter as an observer lets it follow the fragment's lifecycle events;
        // onDestroy removes it again.
        lifecycle.addObserver(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun setContinueEnabled(enabled: Boolean) {
        button_cashout_first_step_continue.isEnabled = enabled
    }

    override fun getContinueClicks(): PublishSubject<Boolean> {
        return continueClicks
    }


    /**
     * A stateless mapper that turns each text-change event into its plain String, so one instance
     * serves every event.
     */
    private object NationalCodeTextMapper : Function<TextViewTextChangeEvent, String> {
        override fun apply(t: TextViewTextChangeEvent): String {
            return t.text().toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenName("FragmentCashOutFirstStep")
        val toolbar = toolbar_2
        val title = getString(R.string.toolbar_cashout)
        setupToolbar(
            toolbar,
            title,
            rightActionImageRes = R.drawable.ic_information,
            onRightActionClick = {
                termsUrl?.let { url ->
                    navigateTo(
                        R.id.action_cashout_firststep_to_webview,
                        bundleOf(
                            "url" to url,
                            "title" to (getString(R.string.terms_title)),
                            "showToolbar" to true
                        )
                    )
                }
            },
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { findNavController().navigateUp() })

        editText_cashout_first_step_brithday.setOnClickListener {
            val calendar = Calendar.getInstance()
            val jalaliCalendar = JalaliCalendar.gregorianToJalali(
                JalaliCalendar.YearMonthDate(
                    calendar.get(
                        Calendar.YEAR
                    ), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                )
            )
            val day: String
            val month: String
            val year: String
            // Treats a null Editable as empty so the picker starts at today's date.
            val text = editText_cashout_first_step_brithday.text ?: ""

            // Start the picker at the entered date, or at today's Jalali date when empty
            val parsedDate = (if (text.length > 0) text else null)?.split("/")
            // Splitting on "/" yields year, month and day in order, e.g. "1370/05/12" gives
            // "1370", "05" and "12".
            year = parsedDate?.get(0) ?: jalaliCalendar.getYear().toString()
            // Pads single-digit months to two digits with English digits, e.g. 7 becomes "07",
            // whatever the device locale; the day from the calendar is not padded.
            month = parsedDate?.get(1) ?: (if (jalaliCalendar.getMonth() < 10) String.format(
                Locale.ENGLISH,
                "%02d",
                jalaliCalendar.getMonth()
            ) else jalaliCalendar.getMonth().toString())
            day = parsedDate?.get(2) ?: jalaliCalendar.getDate().toString()
            BirthdayPickerDialog.newInstance(
                year,
                month,
                day,
                1297,
                1382
            ).apply {
                setOnDateSelectedListener(object : BirthdayPickerDialog.OnDateSelectedListener {
                    override fun onDateSelected(
                        year: String,
                        month: String,
                        day: String,
                        dayOfWeek: Int
                    ) {
                        // Writing the chosen date into the field fires a text change, so the value
                        // reaches the presenter through the birthday stream.
                        this@FragmentCashOutFirstStep.editText_cashout_first_step_brithday.setText("$year/$month/$day")
                    }
                })
                setTargetFragment(this@FragmentCashOutFirstStep, 101010)
            }.show(fragmentManager!!, "BIRTHDAY_PICKER")
        }
        // RxTextView.textChangeEvents also emits the field's current text on subscription, so
        // subscribers start with the present value.
        birthDay = RxTextView.textChangeEvents(editText_cashout_first_step_brithday).map(BirthdayTextMapper)
        // With focus disabled, a tap runs the click listener above, which opens the picker,
        // instead of raising the keyboard.
        makeNonFocusable(editText_cashout_first_step_brithday)
        nationalcode = RxTextView.textChangeEvents(editText_cashout_first_step_nationalcode)
            .map(NationalCodeTextMapper)
        // Applies a color state list so the button's tint follows its enabled state set by
        // setContinueEnabled.
        button_cashout_first_step_continue.setBackgroundTint(
            ContextCompat.getColorStateList(
                context!!, R.color.progress_button_color_states
            )!!
        )
        button_cashout_first_step_continue.setOnClickListener {
            // Hides the keyboard before emitting, so it is gone before the presenter reacts to the
            // click.
            editText_cashout_first_step_nationalcode.hideKeyboard()
            continueClicks.onNext(true)
        }
    }

    /**
     * Clears both focus flags; clearing only one still lets the field take focus in some input
     * modes.
     */
    private fun makeNonFocusable(text: EditText) {
        text.apply {
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }

    /**
     * Same mapping as NationalCodeTextMapper, applied to the birthday field's change events.
     */
    private object BirthdayTextMapper : Function<TextViewTextChangeEvent, String> {
        override fun apply(t: TextViewTextChangeEvent): String {
            return t.text().toString()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores the terms link, which may be null; the toolbar's info action reads it each time it is
     * tapped.
     */
    override fun setTermsUrl(termsUrl: String?) {
        this.termsUrl = termsUrl
    }

    fun getTermsUrl(): String? {
        return termsUrl
    }
}
