package registration

import com.google.android.material.snackbar.Snackbar
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.registration.CreditErrorMessagesDomain
import com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditVolunteersDetailDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException

/**
 * The credit pre-registration screen as PresenterCreditPreRegistration drives it. The screen's own
 * streams and calls are joined here to the presenter's intents and render calls: the national code
 * typed and the birth date picked fill the form, the next button confirms it, the confirmed form is
 * sent; a registered credit is looked up with the terms, and both lead to the next step.
 */
interface PlateInfoAction : ErrorHandler2 {
    fun getFormSubmitEvents(): PublishSubject<Pair<CreditRegistrationData, String>>
    fun getErrorEvents(): PublishSubject<HttpException>
    fun getRetryEvents(): PublishSubject<Unit>
    /** (fund provider code, credit id) of the credit the pre-registration opened. */
    fun getCreditSelectEvents(): PublishSubject<Pair<Int, String>>
    fun getDateSelectEvents(): PublishSubject<DateParts>
    fun getDialogConfirmEvents(): PublishSubject<Unit>
    fun getFinishEvents(): PublishSubject<Unit>
    /** The next button's taps. */
    var button: Observable<Unit>
    var nationalId: Observable<String>
    /** The birth date field's taps. */
    var birthDate: Observable<Unit>

    fun closeScreen()
    fun onCreditSelected(id: Int, creditId: String)
    fun retry()
    fun finish()
    fun showCellNumber(cellNumber: String)
    fun showNationalCodeError()
    fun navigateToNextStep(wallet: CreditWalletDomain, tac: ResponseTacCreditDomain)
    fun showErrors(listCreditError: List<CreditErrorMessagesDomain>)
    fun navigateToResult(url: String)
    fun showLoading(loading: Boolean)
    fun setButtonEnabled(enabled: Boolean)
    fun showVolunteerDetail(valunteersDetail: ResponseCreditVolunteersDetailDomain)
    fun showDatePicker(selectedDate: DateParts)
    fun submitForm(creditPreRegistrationFormData: CreditRegistrationData)
    fun showAlertDialog(title: String, description: String)

    // The presenter's intents.
    fun creditTac(): Observable<Unit> = Observable.merge(getBackPressEvents(), getFinishEvents())
    fun registrationError(): Observable<HttpException> = getErrorEvents()
    /** The form's validator, set once at the start. */
    fun defaultAction(): Observable<Unit> = Observable.just(Unit)
    fun statusBar(): Variable<Int> = getThemeColor()
    fun walletDetail(): Observable<Pair<Int, String>> = getCreditSelectEvents()
    fun creditWallet(): Observable<Pair<CreditRegistrationData, String?>> = getFormSubmitEvents().map { it }
    fun fundProviderCode(): Observable<Unit> = birthDate
    fun volunteersDetail(): Observable<Unit> = getRetryEvents()
    fun validatorState(): Observable<String> = nationalId
    fun tacState(): Observable<DateParts> = getDateSelectEvents()
    /** The terms are read with the credit the pre-registration opened. */
    fun tacAcceptance(): Observable<Unit> = getCreditSelectEvents().map { }
    fun walletSubmit(): Observable<Unit> = button

    // The presenter's render calls.
    fun renderForm(form: CreditRegistrationForm) {
        setButtonEnabled(form.valid)
        form.submit.value?.let { submitForm(it) }
    }
    fun showErrorDialog(title: String, description: String) = showAlertDialog(title, description)
    /** A failed request's body is read for the form's errors. */
    fun handleError(error: HttpException) = getErrorEvents().onNext(error)
    fun showCreditErrors(errors: List<CreditErrorMessagesDomain>) = showErrors(errors)
    fun showTac(wallet: CreditWalletDomain, tac: ResponseTacCreditDomain) = navigateToNextStep(wallet, tac)
    fun navigateToRegistration(fundProviderCode: Int, creditId: String) = onCreditSelected(fundProviderCode, creditId)
    fun close() = closeScreen()
    fun callVolunteer(cellNumber: String) = showCellNumber(cellNumber)
    fun showVolunteersDetail(detail: ResponseCreditVolunteersDetailDomain) = showVolunteerDetail(detail)
    fun openUrl(url: String) = navigateToResult(url)
    fun showInfo() = showNationalCodeError()
    fun navigateBack() = finish()
    /** Nothing in this screen's state asks for a guide or for the year alone. */
    fun showGuide() {}
    fun showYear(year: Int) {}
    fun showMessage(message: String) {
        (this as? androidx.fragment.app.Fragment)?.view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }
}
