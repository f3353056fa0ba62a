package wl

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.navigation.model.credit.NavModelCreditOnBoarding
import io.reactivex.Observable

/** The credit onboarding pages as PresenterCreditOnBoarding drives them. */
interface CreditOnBoardingView : ErrorHandler2 {
    /** The screen's colour, for the status bar. */
    fun statusBarColor(): Variable<Int> = getThemeColor()

    /** The next button, with the page it leads to (1 for the second page). */
    fun nextClicks(): Observable<Int>
    /** The back label, with the page it was pressed on. */
    fun backClicks(): Observable<Int>
    /** The page that shows, each time another one does. */
    fun pageClicks(): Observable<Int>
    /** The close label, with the page it was pressed on. */
    fun termsClicks(): Observable<Int>
    /** The onboarding finished on its last page: the user volunteers for credit. */
    fun submitClicks(): Observable<Unit>

    fun setOnBoardingItems(onBoardingItem: List<NavModelCreditOnBoarding>)
    /** The button reads "got it" on the last page, "next" before it. */
    fun showTitle(gotIt: Boolean)
    /** The button can be pressed once the pages are there. */
    fun showSubmitButton(enabled: Boolean)
    fun showLoading(loading: Boolean)
    fun displayNext()
    fun displayBack()
    /** Finished on the last page: hands it on as the submit. */
    fun finishScreen()
    /** Volunteered: on to the pre-registration form. */
    fun navigateToCredit(resultUrl: String)

    /** The screen shows nothing more for these. */
    fun showEntry() {}
    fun showSuccessfulSignUp() {}
    fun showCurrentSelectedPage(page: Int) {}
    fun showCurrentClickedPage(page: Int) {}
}
