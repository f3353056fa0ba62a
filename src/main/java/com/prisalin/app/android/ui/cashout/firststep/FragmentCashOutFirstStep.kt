/*
 * Collects a national code and a birthday for the first cash-out step and passes user input to a
 * presenter as Rx streams. The presenter is bound in onCreate and unbound in onDestroy. It
 * receives the two text streams, which are assigned only in onViewCreated, and the continue
 * clicks, which go through clickSubject. The view methods let it toggle and load the continue
 * button, show a national-code error, show the phone title, prefill the fields or move on to the
 * IBAN step. The birthday field takes no focus and instead opens a Persian calendar dialog seeded
 * from its current slash-separated text, which writes the picked date back in the same form.
 */
package com.prisalin.app.android.ui.cashout.firststep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.app.calendar.XDialogFragmentPersianCalendar
import com.prisalin.common.extension.hideKeyboard
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.cashout.CashOutParam
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import f.h.a.e.c
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Locale

class FragmentCashOutFirstStep : FragmentBase(), CashOutFirstStepView {

    companion object {
        private const val TAG_BIRTHDAY = "BIRTHDAY_PICKER"
        private const val REQUEST_CODE_PICK_BRITHDAY = 101010
    }

    /**
     * When this stays null the toolbar info icon does nothing, because the click handler runs only
     * inside termsUrl?.let.
     */
    override var termsUrl: String? = null
    private val presenter by viewModel<PresenterCashOutFirstStep>()

    /**
     * Reading this before onViewCreated assigns it throws UninitializedPropertyAccessException,
     * and the same holds for nationalCodeChanges.
     */
    override lateinit var birthDayChanges: Observable<String>

    override lateinit var nationalCodeChanges: Observable<String>

    /**
     * A PublishSubject passes each click only to observers subscribed at that moment, so clicks
     * made before a subscription are lost.
     */
    override val clickSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Like the other view callbacks, this dereferences view!!, so it must be called only while the
     * fragment's view exists.
     */
    override fun setContinueEnabled(accepted: Boolean) {
        view!!.findViewById<ButtonProgress>(R.id.button_cashout_first_step_continue).isEnabled = accepted
    }

    override fun showNationalCodeError(value: Boolean) {
        // Setting the error to null clears both the message and the error state of the layout.
        if (value) view!!.findViewById<TextInputLayout>(R.id.textview_cashout_first_step_nationalcode).error = getString(R.string.error_national_code)
        else view!!.findViewById<TextInputLayout>(R.id.textview_cashout_first_step_nationalcode).error = null
    }

    override fun setLoading3(value: Boolean) {
        view!!.findViewById<ButtonProgress>(R.id.button_cashout_first_step_continue).setLoading(value)
    }

    override fun navigateToIban(param: CashOutParam) {
        // The destination reads the argument under the key "param", and bundleOf throws if
        // CashOutParam is not a type a Bundle can hold.
        navigate(R.id.action_cashout_firststep_to_iban, bundleOf("param" to param))
    }

    override fun showPhone(phone: String) {
        view!!.findViewById<TextView>(R.id.textview_cashout_first_step_title).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.textview_cashout_first_step_title).text = getString(R.string.fragment_cashout_firststep_text_title, phone)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is paired with the unbind in onDestroy, so the binding spans the fragment's whole
        // lifetime, not just its view's.
        presenterBinder().bind(presenter)

    }

    override fun onDestroy() {
        super.onDestroy()
        presenterBinder().unbind(presenter)

    }

    override fun setNationalCode(nationalCode: String) {
        view!!.findViewById<EditTextWithClear>(R.id.editText_cashout_first_step_nationalcode).setText(nationalCode)
    }
    /**
     * A null birthday clears the field, since TextView treats null text as empty.
     */
    override fun setBirthDay(brithday: String?) {
        view!!.findViewById<EditTextWithClear>(R.id.editText_cashout_first_step_brithday).setText(brithday)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cashout_first_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenName("FragmentCashOutFirstStep")
        view.findViewById<Toolbar>(R.id.toolbar_2).setupToolbar(R.drawable.ic_information, getString(R.string.toolbar_cashout),
                onIconClick = {
                    termsUrl?.let {
                        navigate(R.id.action_cashout_firststep_to_webview,
                                bundleOf("url" to it,
                                        "title" to getString(R.string.terms_title),
                                        "showToolbar" to true))
                    }
                }, navigationIcon = R.drawable.arrow_back,
                onNavigationClick = { findNavController().navigateUp() })
        view.findViewById<EditTextWithClear>(R.id.editText_cashout_first_step_brithday).setOnClickListener {
            // Today's date converted to Jalali, used for any part missing from the entered birthday
            val calendar = Calendar.getInstance()
            val date = c.a(c.a(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)))
            val text = view.findViewById<EditTextWithClear>(R.id.editText_cashout_first_step_brithday).text
            val brithdayDefault: CharSequence? = if (text != null && text.isNotEmpty()) text else null
            // For example, the text "1370/05/12" gives year "1370", mouth "05" and day "12". With
            // empty text, all three come from date instead.
            val year = brithdayDefault?.split("/")?.get(0) ?: date.c().toString()
            val mouth = brithdayDefault?.split("/")?.get(1)
                    ?: if (date.b() < 10) String.format(Locale.ENGLISH, "%02d", date.b()) else date.b().toString()
            val day = if (brithdayDefault != null && brithdayDefault.isNotEmpty()) brithdayDefault.split("/")[2] else date.a().toString()
            val id = XDialogFragmentPersianCalendar.newInstance(year, mouth, day, 1297, 1382)
            // The date is written back as year/month/day, the same form the split above reads when
            // the dialog is reopened. It also fires a text change on birthDayChanges.
            id.setOnDateSetListener { year, month, day, _ ->
                view.findViewById<EditTextWithClear>(R.id.editText_cashout_first_step_brithday).setText("$year/$month/$day")
            }
            id.setTargetFragment(this@FragmentCashOutFirstStep, REQUEST_CODE_PICK_BRITHDAY)
            id.show(fragmentManager!!, TAG_BIRTHDAY)
        }
        // RxBinding's textChangeEvents also emits the field's current text on subscription, so
        // observers get a value before any edit.
        birthDayChanges = RxTextView.textChangeEvents(view.findViewById<EditTextWithClear>(R.id.editText_cashout_first_step_brithday)).map(BirthDayTextMapper)

        // Without this, the first tap would focus the field and open the keyboard instead of
        // firing the click listener that shows the picker.
        view.findViewById<EditTextWithClear>(R.id.editText_cashout_first_step_brithday).disableFocus()

        nationalCodeChanges = RxTextView.textChangeEvents(view.findViewById<EditTextWithClear>(R.id.editText_cashout_first_step_nationalcode)).map(NationalCodeTextMapper)
        // A colour state list is used so that the enabled and disabled states set by
        // setContinueEnabled show different tints.
        view.findViewById<ButtonProgress>(R.id.button_cashout_first_step_continue).setBackgroundTint(ContextCompat.getColorStateList(context!!, R.color.progress_button_color_states)!!)
        view.findViewById<ButtonProgress>(R.id.button_cashout_first_step_continue).setOnClickListener {
            view.findViewById<EditTextWithClear>(R.id.editText_cashout_first_step_nationalcode).hideKeyboard()
            // The subject always emits true, so each emission means only that continue was
            // pressed.
            clickSubject.onNext(true)
        }


    }

    // The birthday is only set through the date picker
    private fun EditText.disableFocus() {
        isFocusable = false
        isFocusableInTouchMode = false
    }

}
